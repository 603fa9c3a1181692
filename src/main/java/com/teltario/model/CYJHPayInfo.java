package com.teltario.model;

/**
 * The channel's extra string, sent with the next pay order.
 */
public class CYJHPayInfo {
	private static String payExtString = "";

	public static String getPayExtString() {
		return payExtString;
	}

	public static void setPayExtString(String extString) {
		payExtString = extString;
	}
}
