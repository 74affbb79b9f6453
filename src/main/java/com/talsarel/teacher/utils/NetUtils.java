/*
 * Walks the network interfaces in enumeration order and returns the first IPv4 address that is not
 * loopback.
 */
package com.talsarel.teacher.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetUtils {

	/** 本机（有线或无线）网卡的 IPv4 地址，取不到时为 "" */
	public static String getLocalIpByEthernet(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null, and the loop treats that as no match.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The empty string comes back when enumeration throws, or when only loopback and IPv6
		// addresses exist.
		return "";
	}
}
