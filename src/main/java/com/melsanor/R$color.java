/*
 * Holds integer identifiers for color resources as public static int fields, in the shape of an
 * Android R class; code reads them and passes them to resource lookups, and nothing here holds any
 * other state. The fields are not final, so they are not compile-time constants and cannot serve
 * as switch case labels.
 */
package com.melsanor;

public final class R$color {
	/**
	 * Values rise in listing order from 2131099729 up to 2131100821 and stay distinct, but the
	 * step is not fixed: bg_certificate_caet at 2131099729 is followed by bg_level999 at
	 * 2131099731.
	 */
	public static int bg_certificate_caet = 2131099729;
	public static int bg_level999 = 2131099731;
	public static int bg_tag_yellow = 2131099732;
	public static int color_FEF0CC = 2131099762;
	public static int color_green_text_view_selector = 2131099763;
	public static int color_grey_press = 2131099764;
	public static int color_grey_select_accent = 2131099765;
	public static int color_grey_select_white = 2131099766;
	public static int color_login_switch = 2131099767;
	public static int color_picker_preview_selector = 2131099768;
	public static int color_text_accent_hh = 2131099770;
	public static int color_text_ai_effect_settings = 2131099771;
	public static int color_text_black = 2131099772;
	public static int color_text_blue = 2131099773;
	public static int color_text_display_hh = 2131099774;
	public static int color_text_homework_ai_feedback_template = 2131099775;
	public static int color_text_primary = 2131099776;
	public static int color_text_red = 2131099777;
	public static int color_text_separate_words = 2131099778;
	public static int color_text_white = 2131099779;
	public static int color_text_yellow_press = 2131099780;
	public static int color_video_clip = 2131099783;
	public static int color_white_press = 2131099784;
	public static int course_fixed_order_mode_tips = 2131099798;
	public static int edittext_solid_border_text_color = 2131099842;
	public static int green_wechat = 2131099856;
	public static int group_student_rank_bg = 2131099857;
	public static int homework_score_bad = 2131099860;
	public static int ic_shortcut_access_code_background = 2131099862;
	public static int ic_shortcut_course_background = 2131099863;
	public static int ic_shortcut_scan_background = 2131099864;
	public static int ic_shortcut_task_background = 2131099865;
	public static int live_card_add = 2131099874;
	public static int live_render_background = 2131099875;

	/**
	 * A large jump separates live_render_background at 2131099875 from q_game at 2131100723, and
	 * within the q_ fields 2131100725 is skipped between q_in and q_photo.
	 */
	public static int q_game = 2131100723;
	public static int q_in = 2131100724;
	public static int q_photo = 2131100726;
	public static int q_question = 2131100727;
	public static int q_questionnaire = 2131100728;
	public static int q_talk = 2131100729;
	/**
	 * The six questionnaire_ fields take the consecutive values 2131100730 to 2131100735.
	 */
	public static int questionnaire_answer_background = 2131100730;
	public static int questionnaire_answer_five_color = 2131100731;
	public static int questionnaire_answer_four_color = 2131100732;
	public static int questionnaire_answer_one_color = 2131100733;
	public static int questionnaire_answer_three_color = 2131100734;
	public static int questionnaire_answer_two_color = 2131100735;
	public static int session_ai_audio = 2131100761;
	public static int timeline_pointer_focused = 2131100790;
	public static int timeline_pointer_normal = 2131100791;
	public static int transparent_green = 2131100808;
	public static int tv_level10 = 2131100817;
	public static int tv_level20 = 2131100818;
	public static int tv_level20Top = 2131100819;
	public static int tv_level999 = 2131100820;
	public static int tv_name_FFFFA726 = 2131100821;

	/**
	 * The private constructor means the class is never instantiated; only its static fields are
	 * read.
	 */
	private R$color() {
	}
}
