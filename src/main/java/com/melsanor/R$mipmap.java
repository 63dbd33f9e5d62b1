/*
 * Holds integer identifiers for eight mipmap resources as public static ints, with the consecutive
 * values 2131755011 to 2131755018 and each plain name followed by its _round variant.
 */
package com.melsanor;

public final class R$mipmap {
	public static int ic_shortcut_access_code = 2131755011;
	public static int ic_shortcut_access_code_round = 2131755012;
	public static int ic_shortcut_course = 2131755013;
	public static int ic_shortcut_course_round = 2131755014;
	public static int ic_shortcut_scan = 2131755015;
	public static int ic_shortcut_scan_round = 2131755016;
	public static int ic_shortcut_task = 2131755017;
	public static int ic_shortcut_task_round = 2131755018;

	private R$mipmap() {
	}
}
