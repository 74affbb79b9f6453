/*
 * Exposes a fixed API version string through a static getter.
 */
package com.fentetix.mapapi;

/**
 * 版本信息类
 *
 */
public class VersionInfo {

    public static String getApiVersion() {
        return m_Version;
    }

    private static String m_Version = "Android v1.0.0"; /**< 版本号 */
}
