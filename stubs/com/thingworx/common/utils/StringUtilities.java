// Stand-in for the platform SDK's string helpers: only what TimeZoneHelper calls.
package com.thingworx.common.utils;

public class StringUtilities {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	// Blank means only white space.
	public static boolean isBlank(String value) {
		return value == null || value.isBlank();
	}
}
