/*
 * Static holder for one integer string resource ID, gradle_app_name; it cannot be instantiated.
 */
package com.melsanor.lib.common_api;

public final class R$string {
	private R$string() {
	}

	public static int gradle_app_name = 2131952991;
}
