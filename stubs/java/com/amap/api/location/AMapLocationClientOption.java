/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption: how the client locates. The stand-in
 * client locates once per start whatever it says.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
}
