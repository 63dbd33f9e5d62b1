/*
 * Holds one shared string constant, APP_SECRET, for other code.
 */
package com.melsanor.support.networklib.api;

public class ApiConstant {
	/**
	 * 密钥
	 */
	public static final String APP_SECRET = "YOUR_APP_SECRET";
}
