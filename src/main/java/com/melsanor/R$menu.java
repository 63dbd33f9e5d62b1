/*
 * Holds integer identifiers for menu resources as public static ints in the shape of an Android R
 * class, which code reads when it refers to those menus. Values rise from 2131689472 to
 * 2131689503.
 */
package com.melsanor;

public final class R$menu {
	public static int album = 2131689472;
	public static int course_show = 2131689473;
	public static int delete_edit = 2131689474;
	public static int done = 2131689475;
	public static int done_cn = 2131689476;
	public static int done_en = 2131689477;
	public static int done_icon = 2131689478;
	public static int done_jp = 2131689479;
	public static int done_tw = 2131689480;
	public static int edit = 2131689481;
	public static int edit_submit = 2131689482;
	public static int group_main = 2131689483;
	public static int homework_comment = 2131689484;
	public static int homework_comment_again = 2131689485;
	public static int live = 2131689486;
	public static int manage = 2131689487;
	public static int menu_student_homework_view = 2131689488;
	public static int more = 2131689489;
	public static int next = 2131689490;
	public static int ok = 2131689491;
	public static int photo_preview = 2131689492;
	public static int photo_rotate = 2131689493;
	public static int refresh = 2131689494;
	/**
	 * search takes 2131689496, so 2131689495 after refresh is not used here; every other
	 * neighbouring pair differs by one.
	 */
	public static int search = 2131689496;
	public static int select = 2131689497;
	public static int send = 2131689498;
	public static int share = 2131689499;
	public static int submit = 2131689500;
	public static int submit_icon = 2131689501;
	public static int unbind = 2131689502;
	public static int upload = 2131689503;

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private R$menu() {
	}
}
