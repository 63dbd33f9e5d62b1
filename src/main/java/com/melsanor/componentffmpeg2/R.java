package com.melsanor.componentffmpeg2;

public final class R {
	private R() {}

	public static final class color {
		public static int color_F7F7F7 = 2131099761;
		public static int light_black = 2131099871;
		private color() {}
	}

	public static final class dimen {
		public static int dp10 = 2131165479;
		public static int dp100 = 2131165480;
		public static int dp108_5 = 2131165481;
		public static int dp108_75 = 2131165482;
		public static int dp12 = 2131165483;
		public static int dp145 = 2131165484;
		public static int dp18_5 = 2131165485;
		public static int dp2 = 2131165486;
		public static int dp24 = 2131165487;
		public static int dp2_5 = 2131165488;
		public static int dp3 = 2131165489;
		public static int dp34 = 2131165490;
		public static int dp4 = 2131165491;
		public static int dp5 = 2131165492;
		public static int dp6 = 2131165493;
		public static int dp68 = 2131165494;
		public static int dp8 = 2131165495;
		public static int homepage_spacing_hh_horizontal = 2131165585;

		private dimen() {}
	}

	public static final class drawable {
		public static int abc_list_selector_background_transition_holo_dark = 2131230802;
		public static int bg_home_bottom_list_empty = 2131230938;
		public static int bg_solid_brandnormal_stroke_brandlight = 2131230987;
		public static int button_black_radius = 2131231011;
		public static int button_yellow_radius = 2131231019;
		public static int default_logo = 2131231079;
		public static int drawable_accent = 2131231098;
		public static int drawable_blue_right = 2131231115;
		/**
		 * 底部按钮左侧的图标.
		 */
		public static int drawable_bottom_button_left = 2131231116;
		public static int drawable_divider_vertical_dp16 = 2131231136;
		public static int drawable_primary = 2131231163;
		/**
		 * 橙色进度条.
		 */
		public static int drawable_progressbar_yellow = 2131231169;
		public static int empty_msg_reply_icon = 2131231240;
		public static int empty_msg_reply_icon_raw = 2131231241;
		public static int ic_back = 2131231547;
		public static int ic_back_raw = 2131231548;
		public static int ic_chat_enter_room_failure_panda = 2131231580;
		public static int ic_home_search = 2131231723;
		public static int ic_home_sort = 2131231724;
		/**
		 * 作业选择界面的控件选择按钮未选中.
		 */
		public static int ic_homework_checkbox_off = 2131231734;
		public static int ic_homework_checkbox_on = 2131231735;
		/**
		 * 加载失败提示图.
		 */
		public static int ic_network_error = 2131231919;
		public static int ic_network_error_raw = 2131231920;
		public static int ic_record_again = 2131231999;
		public static int ic_record_again_raw = 2131232000;
		public static int ic_toolbar_back_white = 2131232065;
		public static int ic_toolbar_back_white_raw = 2131232066;
		public static int ic_toolbar_more_hh = 2131232076;
		public static int ic_toolbar_scan_hh = 2131232079;
		/**
		 * 用户头像占位符.
		 */
		public static int icon_avatar = 2131232142;
		public static int icon_avatar_c = 2131232143;
		/**
		 * 分享图标.
		 */
		public static int icon_card_share = 2131232150;
		public static int icon_card_share_raw = 2131232151;
		public static int icon_home_classify = 2131232186;
		public static int icon_home_clazz = 2131232187;
		public static int icon_home_course_enroll = 2131232188;
		public static int icon_home_learn_ask = 2131232189;
		public static int icon_home_learn_chat = 2131232190;
		public static int icon_home_learn_history = 2131232191;
		public static int icon_home_learn_notes = 2131232192;
		public static int icon_home_learn_notes_raw = 2131232193;
		public static int icon_home_personal = 2131232194;
		public static int icon_home_privilege = 2131232195;
		public static int icon_home_rank = 2131232196;
		public static int icon_more = 2131232216;
		public static int icon_more_raw = 2131232217;
		public static int icon_will = 2131232371;
		public static int image_default = 2131232372;
		public static int lc_banner_default_image = 2131232402;
		/**
		 * 红点.
		 */
		public static int red_dot = 2131232533;
		/**
		 * 查看更多图标.
		 */
		public static int see_more_icon = 2131232565;
		public static int shape_blue_right_normal = 2131232576;
		public static int shape_blue_right_pressed = 2131232577;
		public static int shape_disable = 2131232594;
		public static int shape_home_tab_sort_shadow = 2131232626;
		public static int shape_primary_normal = 2131232647;
		public static int shape_rect_corner3_text1 = 2131232650;
		public static int shape_rect_corner_white = 2131232652;
		private drawable() {}
	}

	public static final class id {
		public static int iv_back = 2131362778;
		public static int l_list_root = 2131362983;
		public static int main_layout = 2131363370;
		public static int recyclerView = 2131363758;
		public static int refreshLayout = 2131363761;
		public static int root = 2131363929;
		public static int tv_copy = 2131364422;
		public static int tv_error = 2131364496;
		public static int vs_empty = 2131365253;
		public static int vs_error = 2131365254;
		private id() {}
	}

	public static final class layout {
		public static int activity_error = 2131558472;
		public static int fragment_list_with_abnormal_page = 2131558945;
		private layout() {}
	}

	public static final class string {
		/**
		 * application's name.
		 */
		public static int gradle_app_name = 2131952991;
		private string() {}
	}

	public static final class style {
		public static int TextEdit = 2132017956;
		public static int TextHint = 2132017957;
		public static int TextHint_Title = 2132017958;
		public static int TextHint_Title_Bottom = 2132017959;
		public static int TextHint_Title_required = 2132017960;
		public static int TextPrimary = 2132017962;
		public static int TextShadow = 2132017964;
		private style() {}
	}
}
