/*
 * Converts MAC address strings between the colon-separated form and the plain hex form.
 */
package com.bradavan.szyplug.utils;

import android.text.TextUtils;

public class MacUtils {
	/**
	 * Uppercases only when colons are present; a string without colons is returned unchanged, case
	 * included.
	 */
	public static String delColon(String mac) {
		if (mac != null && mac.contains(":")) {
			return mac.replace(":", "").toUpperCase();
		}
		return mac;
	}
	
	public static String addColon(String mac) {
		
		String newmac = "";
		
		if (TextUtils.isEmpty(mac)) {
			return newmac;
		}
		
		if (mac.contains(":")) {
			return mac;
		}
		
		// Needs at least 12 characters, taken as six two-character pairs, so "AABBCCDDEEFF"
		// becomes "AA:BB:CC:DD:EE:FF".
		String[] str = new String[6];
		for (int i = 0; i <= 5; i++) {
			str[i] = mac.substring(i * 2, i * 2 + 2);
		}
		newmac = str[0];
		for (int j = 1; j < str.length; j++) {
			newmac = newmac + ":" + str[j];
		}
		return newmac;
		
	}
}
