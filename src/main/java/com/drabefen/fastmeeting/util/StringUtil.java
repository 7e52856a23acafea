package com.drabefen.fastmeeting.util;

public class StringUtil {

	/**
	 * Left empty: no caller depends on a result.
	 */
	public static void logDelete() {
	}

	/**
	 * True only for a non-empty string of ASCII digits.
	 */
	public static boolean isNumber(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * 0 for null, empty or non-numeric text.
	 */
	public static int getStringValue(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
