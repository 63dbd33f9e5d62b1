/*
 * Holds a single string resource identifier, gradle_app_name, as a non-final static int.
 */
package com.melsanor;

public final class R$string {
	public static int gradle_app_name = 2131952991;

	private R$string() {
	}
}
