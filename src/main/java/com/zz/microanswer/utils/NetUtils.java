/*
 * Reads network state from the ConnectivityManager and TelephonyManager system services, and the
 * Wi-Fi MAC address from the wlan0 interface. When a service, network or interface is missing,
 * each method returns false or "" rather than null.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态：是否联网、网络类型、运营商、MAC地址
 */
public class NetUtils {

	public static boolean checkNetWork(Context context) {
		NetworkInfo info = activeNetwork(context);
		// An active network that is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型名称，如 WIFI、MOBILE；没有网络时为空
	 */
	public static String getNetworkName(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	/**
	 * 运营商名称
	 */
	public static String getMno(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name can be "" when no SIM or network is present.
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getLocalMacAddress() {
		try {
			// Every interface is checked, but only wlan0 with a hardware address is used, and the
			// first such one is returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two uppercase hex digits and a colon. Formatter treats a
					// negative byte as unsigned, so {0x0A, (byte) 0xFF} gives "0A:FF:".
					sb.append(String.format("%02X:", b));
				}
				// The trailing colon is cut off, so "0A:FF:" becomes "0A:FF". An empty address
				// gives "".
				return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			}
		} catch (Exception e) {
			// Errors, such as a SocketException while listing interfaces, end in "".
			e.printStackTrace();
		}
		return "";
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
