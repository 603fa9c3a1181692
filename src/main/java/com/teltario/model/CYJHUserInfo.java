package com.teltario.model;

/**
 * The logged-in player and the activation token; empty while unknown.
 */
public class CYJHUserInfo {
	public static String ChenYouUid = "";
	public static String ChenYouSsion = "";
	public static String ChenYouToken = "";
}
