/*
 * Holds integer identifiers for dimension resources, one public static int each, in the shape of
 * an Android R class whose fields code hands to resource lookups to get sizes. The fields are not
 * final, so they are not compile-time constants.
 */
package com.melsanor;

public final class R$dimen {
	/**
	 * Values rise in listing order from 2131165273 to 2131166536 and never repeat, but gaps
	 * appear, such as the jump from login_global_name_es_height at 2131165604 to
	 * mcam_content_inset at 2131166257.
	 */
	public static int activity_horizontal_margin = 2131165273;
	public static int activity_vertical_margin = 2131165274;
	public static int chat_action_item_height = 2131165294;
	public static int chat_card_corner = 2131165295;
	public static int chat_input_button_height = 2131165296;
	public static int chat_message_bottom_height = 2131165297;
	public static int chat_message_pop_min_width = 2131165298;
	public static int chat_message_pop_min_width_with_reply = 2131165299;
	public static int chat_private_message_input_button_height = 2131165300;
	public static int course_data_data_font_size = 2131165312;
	public static int course_data_number_font_size = 2131165313;
	public static int course_data_top_line_height = 2131165314;
	public static int fab_margin = 2131165537;
	public static int guide_group_top_width = 2131165575;
	public static int homework_comment_button_margin_center_split = 2131165586;
	public static int homework_comment_button_margin_screen = 2131165587;
	public static int live_lib_detail_horizontal_margin = 2131165597;
	public static int live_lib_detail_horizontal_max_width_with_margin = 2131165598;
	public static int live_lib_detail_margin_bottom = 2131165599;
	public static int live_lib_detail_top_button_margin_bottom = 2131165600;
	public static int live_lib_list_horizontal_min_height = 2131165601;
	public static int live_lib_list_vertical_min_width = 2131165602;
	public static int live_praise_width = 2131165603;
	public static int login_global_name_es_height = 2131165604;
	/**
	 * The seven mcam_ fields fill 2131166257 to 2131166263 without a hole.
	 */
	public static int mcam_content_inset = 2131166257;
	public static int mcam_content_inset_double = 2131166258;
	public static int mcam_content_inset_less = 2131166259;
	public static int mcam_regular_content_fontsize = 2131166260;
	public static int mcam_regular_header_fontsize = 2131166261;
	public static int mcam_regular_title_fontsize = 2131166262;
	public static int mcam_toolbar_elevation = 2131166263;
	public static int public_edittext_height = 2131166519;
	public static int public_padding_8 = 2131166524;
	/**
	 * spacing_20 gets 2131166526, between spacing_150 at 2131166525 and spacing_200 at 2131166527,
	 * so the number inside a name says nothing about the size of its id.
	 */
	public static int spacing_150 = 2131166525;
	public static int spacing_20 = 2131166526;
	public static int spacing_200 = 2131166527;
	public static int spacing_370 = 2131166528;
	public static int spacing_message_card = 2131166532;
	public static int spacing_small_5 = 2131166536;

	/**
	 * Private and empty, so no instance is ever created.
	 */
	private R$dimen() {
	}
}
