/*
 * Holds integer identifiers for attribute resources, one public static int per name, in the shape
 * of an Android R class whose fields code passes to resource and styled-attribute lookups. Nothing
 * here computes anything or changes state; callers only read these fields. Because the fields are
 * not final, they are not compile-time constants, so a switch case label cannot use them and each
 * read happens at run time. Values rise in declaration order from 2130968663 to 2130970516, and no
 * two fields share a value.
 */
package com.melsanor;

/**
 * Marked final, so it cannot be subclassed; the class only groups the static ints below, which
 * other code reads as R$attr.name.
 */
public final class R$attr {
	/**
	 * appWidgetInnerRadius, appWidgetPadding and appWidgetRadius take the consecutive values
	 * 2130968663 to 2130968665, but the next field jumps to 2130968693, so ids are not evenly
	 * spaced and one id cannot be reached from another by adding a fixed offset.
	 */
	public static int appWidgetInnerRadius = 2130968663;
	public static int appWidgetPadding = 2130968664;
	public static int appWidgetRadius = 2130968665;
	public static int avatar_size = 2130968693;
	public static int backgroundColorH = 2130968698;
	public static int bgColor = 2130968745;
	/**
	 * The 37 bsb_ fields run without a gap from 2130968771 through 2130968807, each one above the
	 * last; the blank lines inside the run only break up the source text and leave no hole in the
	 * numbering.
	 */
	public static int bsb_always_show_bubble = 2130968771;
	public static int bsb_always_show_bubble_delay = 2130968772;
	public static int bsb_anim_duration = 2130968773;
	public static int bsb_auto_adjust_section_mark = 2130968774;
	public static int bsb_bubble_color = 2130968775;
	public static int bsb_bubble_text_color = 2130968776;
	public static int bsb_bubble_text_size = 2130968777;
	public static int bsb_hide_bubble = 2130968778;
	public static int bsb_is_float_type = 2130968779;
	public static int bsb_max = 2130968780;
	public static int bsb_min = 2130968781;
	public static int bsb_progress = 2130968782;
	public static int bsb_rtl = 2130968783;
	public static int bsb_second_track_color = 2130968784;
	public static int bsb_second_track_end_color = 2130968785;
	public static int bsb_second_track_size = 2130968786;
	public static int bsb_second_track_start_color = 2130968787;
	public static int bsb_section_count = 2130968788;
	public static int bsb_section_text_color = 2130968789;
	public static int bsb_section_text_interval = 2130968790;
	public static int bsb_section_text_position = 2130968791;
	public static int bsb_section_text_size = 2130968792;
	public static int bsb_seek_by_section = 2130968793;
	public static int bsb_seek_step_section = 2130968794;
	public static int bsb_show_progress_in_float = 2130968795;
	public static int bsb_show_section_mark = 2130968796;
	public static int bsb_show_section_text = 2130968797;
	public static int bsb_show_thumb_text = 2130968798;

	public static int bsb_thumb_color = 2130968799;
	public static int bsb_thumb_drawable = 2130968800;
	public static int bsb_thumb_radius = 2130968801;
	public static int bsb_thumb_radius_on_dragging = 2130968802;
	public static int bsb_thumb_text_color = 2130968803;
	public static int bsb_thumb_text_size = 2130968804;

	public static int bsb_touch_to_seek = 2130968805;
	public static int bsb_track_color = 2130968806;
	public static int bsb_track_size = 2130968807;
	public static int checkEmptyHint = 2130968853;
	/**
	 * The five child fields span 2130968869 to 2130968873 in a row, and ci_gravity then skips
	 * ahead to 2130968894.
	 */
	public static int childAddText = 2130968869;
	public static int childCountLimitTips = 2130968870;
	public static int childHint = 2130968871;
	public static int childMaxCount = 2130968872;
	public static int childMinCount = 2130968873;
	public static int ci_gravity = 2130968894;
	public static int clearButtonDrawable = 2130968903;
	public static int clearButtonEnabled = 2130968904;
	public static int clearEnable = 2130968905;
	public static int click_remove_id = 2130968909;
	public static int collapseLine = 2130968924;
	public static int collapsed_height = 2130968935;
	public static int collapsible = 2130968936;
	public static int color = 2130968942;
	public static int deleteColor = 2130969135;
	public static int deleteParentWithNoEmptyChildHint = 2130969136;
	public static int descTitle = 2130969141;
	public static int drag_enabled = 2130969168;
	public static int drag_handle_id = 2130969169;
	public static int drag_scroll_start = 2130969170;
	public static int drag_start_mode = 2130969171;
	public static int drop_animation_duration = 2130969187;
	public static int element_type = 2130969196;
	/**
	 * The 15 evp_ fields form the unbroken run 2130969231 to 2130969245; expand_itemSize follows
	 * at 2130969248, so neighbours in the listing can still be separated by unused numbers.
	 */
	public static int evp_autoFullscreen = 2130969231;
	public static int evp_autoPlay = 2130969232;
	public static int evp_bottomText = 2130969233;
	public static int evp_customLabelText = 2130969234;
	public static int evp_disableControls = 2130969235;
	public static int evp_hideControlsOnPlay = 2130969236;
	public static int evp_leftAction = 2130969237;
	public static int evp_pauseDrawable = 2130969238;
	public static int evp_playDrawable = 2130969239;
	public static int evp_restartDrawable = 2130969240;
	public static int evp_retryText = 2130969241;
	public static int evp_rightAction = 2130969242;
	public static int evp_source = 2130969243;
	public static int evp_submitText = 2130969244;
	public static int evp_themeColor = 2130969245;
	public static int expand_itemSize = 2130969248;
	public static int fling_handle_id = 2130969304;
	public static int float_alpha = 2130969305;
	public static int float_background_color = 2130969306;
	public static int frontColor = 2130969362;
	public static int hasTail = 2130969385;
	public static int hideKeywordHint = 2130969394;
	public static int hint = 2130969401;
	/**
	 * The eight indicator_ fields cover 2130969452 to 2130969459 with no gap, and isTiny then
	 * jumps to 2130969471.
	 */
	public static int indicator_animator = 2130969452;
	public static int indicator_animator_reverse = 2130969453;
	public static int indicator_drawable = 2130969454;
	public static int indicator_drawable_unselected = 2130969455;
	public static int indicator_height = 2130969456;
	public static int indicator_margin = 2130969457;
	public static int indicator_orientation = 2130969458;
	public static int indicator_width = 2130969459;
	public static int isTiny = 2130969471;
	public static int lineHeight = 2130969613;
	public static int max = 2130969698;
	public static int max_drag_scroll_speed = 2130969711;
	public static int max_num = 2130969712;
	public static int one_line_show_num = 2130969855;
	/**
	 * The six parent fields run from 2130969875 to 2130969880, one more than the five child
	 * fields, because parentEditable has no child counterpart; code that pairs the two groups by
	 * name has to allow for that field.
	 */
	public static int parentAddText = 2130969875;
	public static int parentCountLimitTips = 2130969876;
	public static int parentEditable = 2130969877;
	public static int parentHint = 2130969878;
	public static int parentMaxCount = 2130969879;
	public static int parentMinCount = 2130969880;
	public static int pauseColor = 2130969889;
	public static int playColor = 2130969903;
	public static int progressColorH = 2130969938;
	public static int radiusH = 2130969947;
	public static int recordMaxTime = 2130969980;
	public static int recordMinTime = 2130969981;
	public static int regex = 2130969983;
	public static int regexFailureHint = 2130969984;
	public static int remove_animation_duration = 2130969990;
	public static int remove_enabled = 2130969991;
	public static int remove_mode = 2130969992;
	public static int roundColor = 2130970017;
	public static int roundProgressColor = 2130970019;
	public static int roundWidth = 2130970020;
	public static int scrollableChildId = 2130970048;
	public static int showPasswordEnable = 2130970108;
	public static int singlePlay = 2130970137;
	public static int slide_shuffle_speed = 2130970141;
	public static int solid = 2130970146;
	public static int sort_enabled = 2130970148;
	public static int splitColor = 2130970155;
	public static int strokeWidth = 2130970202;
	public static int style = 2130970203;
	public static int textColor = 2130970342;
	public static int textIsDisplayable = 2130970356;
	public static int textMaxLength = 2130970358;
	public static int textOverflowHint = 2130970361;
	public static int textSize = 2130970364;
	public static int titleName = 2130970413;
	public static int track_drag_sort = 2130970460;
	public static int twinkleColor = 2130970503;
	public static int type = 2130970505;
	public static int use_default_controller = 2130970516;

	/**
	 * The empty private constructor stops any instance from being created, even from other classes
	 * in this package, so every use goes through the static fields.
	 */
	private R$attr() {
	}
}
