/*
 * Holds a fixed table of integer identifiers for drawable resources, one public static int field
 * per name, with no methods and no computation. There are 1117 fields, listed in ASCII order of
 * their names, and each value is larger than the one listed above it. Every value therefore
 * differs from every other, and all of them share the upper half 0x7f08. Other code reads a field
 * by name to get the identifier it needs. The private constructor and the final modifier mean the
 * class only ever serves as a static namespace.
 */
package com.melsanor;

/**
 * Fields are reached through the class name, for example R$drawable.ic_logo, which yields
 * 0x7f080446, or 2131231814 in decimal. Because the fields are static, there is one shared copy
 * per loaded class. Because they are not final, their values are not compile-time constants, so
 * Java does not allow them as switch case labels; branch on them with if/else or equals checks
 * instead.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the table: 0x7f080077 = 0x7f080000 + 0x77 = 2130706432 + 524288
   * + 119 = 2131230839. The leading byte 0x7f leaves the int sign bit clear, so every value here
   * is positive. No value is zero, so none can collide with a zero used as a "no resource" marker.
   */
  public static int ai_audio_default_cn_icon = 0x7f080077;

  /**
   * The _cn_icon and _com_icon variants sit next to each other, at 0x77 and 0x78. Nothing in this
   * class chooses between such suffix variants; the caller must name the field it wants.
   */
  public static int ai_audio_default_com_icon = 0x7f080078;

  /**
   * The value jumps from 0x78 to 0x7b here, so 0x79 and 0x7a belong to no field in this table.
   * Values are therefore not contiguous, and an identifier cannot be reached by adding an offset
   * to another one unless the two are checked to be adjacent.
   */
  public static int ai_prompt_playground_bg = 0x7f08007b;

  public static int ai_prompt_playground_fg = 0x7f08007c;

  public static int ai_prompt_playground_icon = 0x7f08007d;

  /**
   * These two entries hold consecutive values, 0x87 then 0x88. The _light name sorts before
   * _normal, so their order follows the spelling of the names and not any ranking.
   */
  public static int anim_homework_comment_audio_animation_light = 0x7f080087;

  public static int anim_homework_comment_audio_animation_normal = 0x7f080088;

  /**
   * Seven app_widget_background entries run without gaps from 0x8a to 0x90. The four _shortcut_
   * ones share suffixes with widget_shortcut_* and ic_shortcut_*_foreground further down, but
   * every set has its own values. For scan, for example, the values are 0x8f here, 0x518 and
   * 0x80c.
   */
  public static int app_widget_background = 0x7f08008a;

  public static int app_widget_background_card_header_ripple = 0x7f08008b;

  public static int app_widget_background_circle_ripple = 0x7f08008c;

  public static int app_widget_background_shortcut_access_code = 0x7f08008d;

  public static int app_widget_background_shortcut_course = 0x7f08008e;

  public static int app_widget_background_shortcut_scan = 0x7f08008f;

  public static int app_widget_background_shortcut_task = 0x7f080090;

  /**
   * The two appwidget_preview entries follow straight on from the app_widget run at 0x91 and 0x92.
   * The prefix sorts after "app_widget" because 'w' follows '_' in ASCII.
   */
  public static int appwidget_preview_learning_task = 0x7f080091;

  public static int appwidget_preview_shortcut = 0x7f080092;

  /**
   * After 0x92 the values skip 0x93 to 0x95. The next break comes between this entry and
   * back_move.
   */
  public static int arrow_end_subcolor = 0x7f080096;

  /**
   * back_move heads a four-entry set: the base at 0x9a, _disable at 0x9b, _disable_raw at 0x9c and
   * _raw at 0x9d. In ASCII order _disable_raw comes before _raw, so the _raw partner of the base
   * is three values away, not one.
   */
  public static int back_move = 0x7f08009a;

  public static int back_move_disable = 0x7f08009b;

  public static int back_move_disable_raw = 0x7f08009c;

  public static int back_move_raw = 0x7f08009d;

  /**
   * In the achievement set, _bottom and _top each have a _raw partner with the next value
   * (0x9f/0xa0, 0xa2/0xa3), while _center at 0xa1 stands alone. Code must not assume that every
   * name has a _raw twin.
   */
  public static int bg_achievement_bottom = 0x7f08009f;

  public static int bg_achievement_bottom_raw = 0x7f0800a0;

  public static int bg_achievement_center = 0x7f0800a1;

  public static int bg_achievement_top = 0x7f0800a2;

  public static int bg_achievement_top_raw = 0x7f0800a3;

  /**
   * The bg_ai_ entries start at 0xa4. A gap after 0xa6 (0xa7 and 0xa8) puts bg_ai_video_check_guid
   * at 0xa9.
   */
  public static int bg_ai_analyse_loading = 0x7f0800a4;

  public static int bg_ai_gray_dot_bottom = 0x7f0800a5;

  public static int bg_ai_gray_dot_top = 0x7f0800a6;

  public static int bg_ai_video_check_guid = 0x7f0800a9;

  /**
   * Two circular entries sit at 0xb5 and 0xb6, after a gap of 11 values (0xaa through 0xb4).
   */
  public static int bg_brand_normal_circular = 0x7f0800b5;

  public static int bg_brand_skip_circular = 0x7f0800b6;

  public static int bg_certificate = 0x7f0800c5;

  public static int bg_chat_reply = 0x7f0800c6;

  /**
   * These four teacher guide variants, suffixed _cn, _en, _jp and _tw, take the consecutive values
   * 0xc7 to 0xca. Suffix sets differ between groups: ic_excellent_homework_ uses _ja where this
   * set uses _jp. So a suffix that works for one group may match no field in another.
   */
  public static int bg_chat_teacher_guide_cn = 0x7f0800c7;

  public static int bg_chat_teacher_guide_en = 0x7f0800c8;

  public static int bg_chat_teacher_guide_jp = 0x7f0800c9;

  public static int bg_chat_teacher_guide_tw = 0x7f0800ca;

  /**
   * The plain name at 0xcb sorts before the _2 variant at 0xcc, because a shorter prefix orders
   * first. There is no _1 spelling to look up.
   */
  public static int bg_class_limit_remind = 0x7f0800cb;

  public static int bg_class_limit_remind_2 = 0x7f0800cc;

  /**
   * The daily login banner comes in two suffixes, _cn at 0xcd and _overseas at 0xce. Nothing in
   * this class selects between them.
   */
  public static int bg_dialog_daily_login_banner_cn = 0x7f0800cd;

  public static int bg_dialog_daily_login_banner_overseas = 0x7f0800ce;

  public static int bg_dialog_daily_login_frame = 0x7f0800cf;

  public static int bg_dialog_daily_up = 0x7f0800d0;

  public static int bg_empty_chat_list = 0x7f0800d4;

  public static int bg_empty_chat_list_raw = 0x7f0800d5;

  public static int bg_flip_pen = 0x7f0800d6;

  public static int bg_grid_layer = 0x7f0800d7;

  public static int bg_group_rank_empty = 0x7f0800d8;

  public static int bg_group_rank_light = 0x7f0800d9;

  /**
   * Four inner-card pieces, _bottom, _center, _top and _whole, take 0xdb to 0xde. Their order is
   * alphabetical, not top-to-bottom on screen, so a loop over the values would visit bottom first.
   */
  public static int bg_home_study_task_inner_bottom = 0x7f0800db;

  public static int bg_home_study_task_inner_center = 0x7f0800dc;

  public static int bg_home_study_task_inner_top = 0x7f0800dd;

  public static int bg_home_study_task_inner_whole = 0x7f0800de;

  /**
   * Three colour-named tags take 0xdf, 0xe0 and 0xe1. The order blue, red, yellow again follows
   * spelling.
   */
  public static int bg_homework_ai_tag_blue = 0x7f0800df;

  public static int bg_homework_ai_tag_red = 0x7f0800e0;

  public static int bg_homework_ai_tag_yellow = 0x7f0800e1;

  public static int bg_invite_banner = 0x7f0800e2;

  public static int bg_layer_gradient = 0x7f0800e3;

  /**
   * Here _close is 0xe4, _close_overseas 0xe5, _close_overseas_raw 0xe6 and _close_raw 0xe7.
   * Because "_o" sorts before "_r", the base name's _raw partner has the highest value of the
   * four.
   */
  public static int bg_learning_group_close = 0x7f0800e4;

  public static int bg_learning_group_close_overseas = 0x7f0800e5;

  public static int bg_learning_group_close_overseas_raw = 0x7f0800e6;

  public static int bg_learning_group_close_raw = 0x7f0800e7;

  public static int bg_logo = 0x7f0800e8;

  public static int bg_no_session = 0x7f0800ea;

  public static int bg_no_session_raw = 0x7f0800eb;

  public static int bg_notification_open_dialog_top = 0x7f0800ec;

  public static int bg_pop_item = 0x7f0800ed;

  public static int bg_practice_distance = 0x7f0800f1;

  public static int bg_presentation_review_box = 0x7f0800f2;

  public static int bg_presentation_review_panel = 0x7f0800f3;

  public static int bg_presentation_review_seekbar = 0x7f0800f4;

  public static int bg_presentation_review_seekbar_thumb = 0x7f0800f5;

  public static int bg_presentation_slide_comment = 0x7f0800f6;

  public static int bg_presentation_slide_round = 0x7f0800f7;

  public static int bg_presentation_slide_tag = 0x7f0800f8;

  public static int bg_profile = 0x7f0800f9;

  public static int bg_profile_avatar = 0x7f0800fa;

  public static int bg_profile_white_shadow = 0x7f0800fb;

  public static int bg_qr_code = 0x7f0800fc;

  /**
   * bg_read_1 to _3 are 0xfd, 0xfe and 0xff, and the next entry is 0x100. The low byte carries
   * into the next digit (0x7f0800ff + 1 = 0x7f080100), and plain int comparison still keeps them
   * in order.
   */
  public static int bg_read_1 = 0x7f0800fd;

  public static int bg_read_2 = 0x7f0800fe;

  public static int bg_read_3 = 0x7f0800ff;

  public static int bg_rect_half = 0x7f080100;

  /**
   * The values jump from 0x100 to 0x10a, leaving nine values unused before this entry.
   */
  public static int bg_session_type_name_preview = 0x7f08010a;

  public static int bg_text_rect_line = 0x7f08010c;

  public static int bg_transparent_60_circular = 0x7f08010d;

  public static int bg_video_color_circle = 0x7f08010e;

  public static int bg_video_record_end_slide_thumb_selected = 0x7f08010f;

  public static int bg_widget_assessment_photo = 0x7f080113;

  public static int bg_widget_default_photo = 0x7f080114;

  public static int bg_widget_placeholder_rounded_12 = 0x7f080115;

  /**
   * box_layout at 0x116 is followed by _down at 0x117 and _up at 0x118, continuing without a gap
   * after bg_widget_placeholder_rounded_12 at 0x115.
   */
  public static int box_layout = 0x7f080116;

  public static int box_layout_down = 0x7f080117;

  public static int box_layout_up = 0x7f080118;

  /**
   * The button_ entries start at 0x122 after a gap of nine values. Another gap, 0x123 to 0x125,
   * comes before button_hollow_grey.
   */
  public static int button_accent_radius_12 = 0x7f080122;

  public static int button_hollow_grey = 0x7f080126;

  public static int button_hollow_primary_with_disable = 0x7f080127;

  public static int button_normal = 0x7f080128;

  public static int button_transparent_radius = 0x7f080129;

  public static int certificate_caet_bg_star_few = 0x7f08012f;

  public static int certificate_caet_bg_star_many = 0x7f080130;

  /**
   * The cn_gesture_ set (0x13a to 0x13c) and the com_gesture_ set (0x149 to 0x14b) carry the same
   * three suffixes. Each com entry sits exactly 15 above its cn twin, since 0x149 − 0x13a = 0xf.
   * That holds only for this listing.
   */
  public static int cn_gesture_guide_correct = 0x7f08013a;

  public static int cn_gesture_guide_error = 0x7f08013b;

  public static int cn_gesture_proportion = 0x7f08013c;

  public static int com_gesture_guide_correct = 0x7f080149;

  public static int com_gesture_guide_error = 0x7f08014a;

  public static int com_gesture_proportion = 0x7f08014b;

  /**
   * copy_icon_60 and its _disable variant take 0x162 and 0x163. The 60 is part of the name as it
   * stands.
   */
  public static int copy_icon_60 = 0x7f080162;

  public static int copy_icon_60_disable = 0x7f080163;

  /**
   * course_template_empty and its _raw partner take 0x165 and 0x166. delete_simple at 0x168
   * follows after one skipped value.
   */
  public static int course_template_empty = 0x7f080165;

  public static int course_template_empty_raw = 0x7f080166;

  public static int delete_simple = 0x7f080168;

  /**
   * Six description_ entries run without gaps from 0x169 to 0x16e, as three states (_disable,
   * _normal, _selected), each followed at once by its _raw partner.
   */
  public static int description_disable = 0x7f080169;

  public static int description_disable_raw = 0x7f08016a;

  public static int description_normal = 0x7f08016b;

  public static int description_normal_raw = 0x7f08016c;

  public static int description_selected = 0x7f08016d;

  public static int description_selected_raw = 0x7f08016e;

  public static int directory_bg = 0x7f080174;

  /**
   * Five documents_ entries take 0x175 to 0x179 in the order doc, pdf, ppt, txt, xls, right after
   * directory_bg at 0x174.
   */
  public static int documents_doc = 0x7f080175;

  public static int documents_pdf = 0x7f080176;

  public static int documents_ppt = 0x7f080177;

  public static int documents_txt = 0x7f080178;

  public static int documents_xls = 0x7f080179;

  /**
   * The drawable_ prefix covers 0x17a to 0x1ee, with several gaps inside. Names such as
   * drawable_next and drawable_pre coexist with ic_next and icon_pre_normal, which have unrelated
   * values.
   */
  public static int drawable_accent = 0x7f08017a;

  public static int drawable_accent_hollow = 0x7f08017b;

  public static int drawable_align_center_horizontal = 0x7f08017c;

  public static int drawable_align_left = 0x7f08017d;

  public static int drawable_align_right = 0x7f08017e;

  public static int drawable_anonymous = 0x7f08017f;

  public static int drawable_bg_black_2_radius = 0x7f080181;

  public static int drawable_bg_black_transparent_60 = 0x7f080182;

  /**
   * The suffixes 999999, dd4e40 and ffbd2b are part of these names and are compared as text. In
   * ASCII "999999" sorts before "ai_tools", which places it first in this run at 0x183.
   */
  public static int drawable_bg_border_999999 = 0x7f080183;

  public static int drawable_bg_border_ai_tools = 0x7f080184;

  public static int drawable_bg_border_dd4e40 = 0x7f080185;

  public static int drawable_bg_border_ffbd2b = 0x7f080186;

  public static int drawable_bg_border_red = 0x7f080187;

  public static int drawable_bg_solid_fafafa = 0x7f080188;

  public static int drawable_blue_right = 0x7f08018b;

  public static int drawable_bottom_button_left = 0x7f08018c;

  public static int drawable_card = 0x7f08018d;

  public static int drawable_chat_input_set = 0x7f08018e;

  public static int drawable_comment_bottom_next = 0x7f08018f;

  public static int drawable_comment_bottom_pre = 0x7f080190;

  public static int drawable_comment_send = 0x7f080191;

  public static int drawable_divider_course_purchased_enterprise_info = 0x7f080192;

  public static int drawable_divider_group_create_participate = 0x7f080193;

  /**
   * Sixteen values, 0x194 through 0x1a3, are skipped before 0x1a4 (0x1a4 − 0x193 − 1 = 0x10). This
   * is one of the wider gaps in the drawable_ run.
   */
  public static int drawable_download_private_message = 0x7f0801a4;

  public static int drawable_hollow_blue = 0x7f0801a7;

  public static int drawable_homework_comment_button = 0x7f0801a8;

  public static int drawable_homework_document = 0x7f0801a9;

  public static int drawable_homework_img_txt = 0x7f0801aa;

  public static int drawable_homework_number_input_bg = 0x7f0801ab;

  public static int drawable_homework_number_input_divider = 0x7f0801ac;

  public static int drawable_homework_video = 0x7f0801ad;

  public static int drawable_homework_voice = 0x7f0801ae;

  public static int drawable_horizontal_align = 0x7f0801af;

  public static int drawable_imgtxt_add = 0x7f0801b0;

  /**
   * drawable_input_number_decrease (0x1b1) and _increase (0x1b2) are distinct from the
   * ic_input_number_* state entries at 0x41e to 0x421, even though the names overlap.
   */
  public static int drawable_input_number_decrease = 0x7f0801b1;

  public static int drawable_input_number_increase = 0x7f0801b2;

  public static int drawable_line_top = 0x7f0801b3;

  /**
   * drawable_list_format_bullet and _number (0x1b4, 0x1b5) pair with the normal/select entries
   * ic_list_format_* at 0x435 to 0x438, which have their own values.
   */
  public static int drawable_list_format_bullet = 0x7f0801b4;

  public static int drawable_list_format_number = 0x7f0801b5;

  public static int drawable_mine_integral = 0x7f0801b6;

  public static int drawable_next = 0x7f0801b7;

  public static int drawable_platform_placeholder = 0x7f0801b9;

  public static int drawable_pre = 0x7f0801ba;

  public static int drawable_primary = 0x7f0801bb;

  /**
   * Three progressbar drawables sit at 0x1be to 0x1c0. The bare name sorts before the suffixed
   * ones.
   */
  public static int drawable_progressbar = 0x7f0801be;

  public static int drawable_progressbar_course_data_upvote = 0x7f0801bf;

  public static int drawable_progressbar_message_upload = 0x7f0801c0;

  public static int drawable_question_title = 0x7f0801c2;

  /**
   * Thirteen ripple_corner entries run without gaps from 0x1cb to 0x1d7. The string order puts
   * _dp10 (0x1cd) before _dp4 (0x1ce) and _dp8 (0x1cf), because '1' precedes '4', so the values do
   * not follow the size in the name.
   */
  public static int drawable_ripple_corner = 0x7f0801cb;

  public static int drawable_ripple_corner_center_bottom = 0x7f0801cc;

  public static int drawable_ripple_corner_dp10 = 0x7f0801cd;

  public static int drawable_ripple_corner_dp4 = 0x7f0801ce;

  public static int drawable_ripple_corner_dp8 = 0x7f0801cf;

  public static int drawable_ripple_corner_left_bottom = 0x7f0801d0;

  public static int drawable_ripple_corner_msg_text_left = 0x7f0801d1;

  public static int drawable_ripple_corner_msg_text_right = 0x7f0801d2;

  public static int drawable_ripple_corner_right_bottom = 0x7f0801d3;

  /**
   * These four group_create corners (bottom, middle, top, whole) share suffixes with
   * shape_group_create_corner_* further down. Each shape entry is 0x591 above its ripple twin:
   * 0x765 − 0x1d4 = 1893 − 468 = 1425.
   */
  public static int drawable_ripple_group_create_corner_bottom = 0x7f0801d4;

  public static int drawable_ripple_group_create_corner_middle = 0x7f0801d5;

  public static int drawable_ripple_group_create_corner_top = 0x7f0801d6;

  public static int drawable_ripple_group_create_corner_whole = 0x7f0801d7;

  public static int drawable_shape_light_yellow = 0x7f0801d8;

  /**
   * The green, grey and red submission entries take 0x1dd to 0x1df. shape_text_frame_* further
   * down uses the same three colour words at 0x7b5 to 0x7b7.
   */
  public static int drawable_submission_green = 0x7f0801dd;

  public static int drawable_submission_grey = 0x7f0801de;

  public static int drawable_submission_red = 0x7f0801df;

  public static int drawable_tag = 0x7f0801e0;

  public static int drawable_tag_homework = 0x7f0801e1;

  public static int drawable_tag_separate_words = 0x7f0801e2;

  public static int drawable_translucent = 0x7f0801e5;

  public static int drawable_video_clip = 0x7f0801e6;

  public static int drawable_watch_raw_image = 0x7f0801e7;

  public static int drawable_watch_raw_image_private_message = 0x7f0801e8;

  /**
   * drawable_yellow1 sorts before drawable_yellow_hollow because '1' is 0x31 and '_' is 0x5f in
   * ASCII. The digit form therefore gets the lower value, 0x1ec.
   */
  public static int drawable_yellow = 0x7f0801eb;

  public static int drawable_yellow1 = 0x7f0801ec;

  public static int drawable_yellow_hollow = 0x7f0801ed;

  public static int drawable_yellow_solid_white_stroke = 0x7f0801ee;

  /**
   * Six edittext_old entries take 0x1f2 to 0x1f7. The hollow variants sit between the bare
   * _focused and _normal ones, so the two _normal names are not adjacent.
   */
  public static int edittext_old = 0x7f0801f2;

  public static int edittext_old_focused = 0x7f0801f3;

  public static int edittext_old_hollow = 0x7f0801f4;

  public static int edittext_old_hollow_focused = 0x7f0801f5;

  public static int edittext_old_hollow_normal = 0x7f0801f6;

  public static int edittext_old_normal = 0x7f0801f7;

  /**
   * The solid-border background has a base (0x1f9), a _disable (0x1fa) and an _enable (0x1fb)
   * variant, in that order.
   */
  public static int edittext_solid_border_background = 0x7f0801f9;

  public static int edittext_solid_border_background_disable = 0x7f0801fa;

  public static int edittext_solid_border_background_enable = 0x7f0801fb;

  /**
   * empty_persona_mould and its _raw partner take 0x20a and 0x20b, after a gap of 14 values
   * following 0x1fb.
   */
  public static int empty_persona_mould = 0x7f08020a;

  public static int empty_persona_mould_raw = 0x7f08020b;

  public static int enroll_student_show_top = 0x7f08020c;

  /**
   * Three evp_action entries, pause, play and restart, take 0x20d to 0x20f in alphabetical order.
   */
  public static int evp_action_pause = 0x7f08020d;

  public static int evp_action_play = 0x7f08020e;

  public static int evp_action_restart = 0x7f08020f;

  /**
   * A gap of 93 values (0x210 through 0x26c) precedes fg_group_top_image at 0x26d.
   */
  public static int fg_group_top_image = 0x7f08026d;

  /**
   * flash_off, flash_on and flash_selected_selector take 0x26e to 0x270, so the selector entry has
   * a value of its own, separate from the two states.
   */
  public static int flash_off = 0x7f08026e;

  public static int flash_on = 0x7f08026f;

  public static int flash_selected_selector = 0x7f080270;

  /**
   * forward_move mirrors back_move with the same four suffixes at 0x271 to 0x274. Each entry lies
   * 471 above its back_move twin (0x271 − 0x9a = 625 − 154).
   */
  public static int forward_move = 0x7f080271;

  public static int forward_move_disable = 0x7f080272;

  public static int forward_move_disable_raw = 0x7f080273;

  public static int forward_move_raw = 0x7f080274;

  public static int gesture_distance_guide = 0x7f080275;

  /**
   * group is a single-word entry at 0x27a. Other names that begin with "group" or contain it are
   * separate fields with their own values.
   */
  public static int group = 0x7f08027a;

  public static int group_detail_u_score = 0x7f08027b;

  /**
   * The guideclass_icon_ entries _1 to _3 (0x284 to 0x286) follow guideclass_bg_help at 0x283 with
   * no gap.
   */
  public static int guideclass_bg_help = 0x7f080283;

  public static int guideclass_icon_1 = 0x7f080284;

  public static int guideclass_icon_2 = 0x7f080285;

  public static int guideclass_icon_3 = 0x7f080286;

  public static int guidehome_bg_help = 0x7f080287;

  public static int guideusernew_icon_cancel = 0x7f080288;

  /**
   * The ic_ prefix begins here at 0x2eb, after 98 skipped values (0x2eb − 0x288 − 1 = 0x62).
   * Digits sort before letters, so the ic_30_limit_ names come first among the ic_ entries.
   */
  public static int ic_30_limit_close = 0x7f0802eb;

  public static int ic_30_limit_close_raw = 0x7f0802ec;

  public static int ic_30_limit_email = 0x7f0802ed;

  public static int ic_30_limit_phone = 0x7f0802ee;

  public static int ic_30_limit_tag = 0x7f0802ef;

  public static int ic_30_limit_tag_raw = 0x7f0802f0;

  public static int ic_30_limit_warn = 0x7f0802f1;

  public static int ic_30_limit_warn_raw = 0x7f0802f2;

  /**
   * Five ic_account_ entries take 0x2f3 to 0x2f7, with _group before _groups because the shorter
   * name sorts first.
   */
  public static int ic_account_add = 0x7f0802f3;

  public static int ic_account_clazz = 0x7f0802f4;

  public static int ic_account_group = 0x7f0802f5;

  public static int ic_account_groups = 0x7f0802f6;

  public static int ic_account_select = 0x7f0802f7;

  public static int ic_add_session = 0x7f0802f8;

  public static int ic_add_session_raw = 0x7f0802f9;

  public static int ic_ai_audio_page_back = 0x7f0802fa;

  public static int ic_ai_audio_page_back_raw = 0x7f0802fb;

  public static int ic_ai_audio_right_arrow = 0x7f0802fc;

  public static int ic_ai_audio_right_arrow_raw = 0x7f0802fd;

  /**
   * _sel (0x2fe) sorts before _un_sel (0x2ff), so the selected state comes first here. Other
   * groups order their on/off states differently.
   */
  public static int ic_ai_audio_slides_sel = 0x7f0802fe;

  public static int ic_ai_audio_slides_un_sel = 0x7f0802ff;

  public static int ic_ai_audio_upload_icon = 0x7f080300;

  public static int ic_ai_bulb_small = 0x7f080301;

  public static int ic_ai_feedback_template_delete = 0x7f080302;

  public static int ic_ai_presentation_commentary_not_supported_mobile_hint = 0x7f080303;

  /**
   * The align icons do not share one state set. Center-horizontal and right each have _disable,
   * _normal and _select, while left has only _normal and _select (0x308, 0x309). A lookup keyed on
   * the state must handle a name with no _disable form.
   */
  public static int ic_align_center_horizontal_disable = 0x7f080305;

  public static int ic_align_center_horizontal_normal = 0x7f080306;

  public static int ic_align_center_horizontal_select = 0x7f080307;

  public static int ic_align_left_normal = 0x7f080308;

  public static int ic_align_left_select = 0x7f080309;

  public static int ic_align_right_disable = 0x7f08030a;

  public static int ic_align_right_normal = 0x7f08030b;

  public static int ic_align_right_select = 0x7f08030c;

  /**
   * The anonymous icon has a _disable (0x30d) and an _enable (0x30e) form. The drawable_anonymous
   * selector-named entry at 0x17f is separate.
   */
  public static int ic_anonymous_disable = 0x7f08030d;

  public static int ic_anonymous_enable = 0x7f08030e;

  /**
   * The ic_arrow family runs from 0x30f to 0x332 with holes: 0x310 to 0x312, 0x315, 0x318 and
   * 0x32c hold no field. So even within one prefix, values cannot be stepped through one by one.
   */
  public static int ic_arrow = 0x7f08030f;

  public static int ic_arrow_black = 0x7f080313;

  public static int ic_arrow_black_raw = 0x7f080314;

  public static int ic_arrow_check = 0x7f080316;

  public static int ic_arrow_down = 0x7f080317;

  public static int ic_arrow_down_accent = 0x7f080319;

  public static int ic_arrow_down_blue = 0x7f08031a;

  public static int ic_arrow_down_blue_hollow = 0x7f08031b;

  public static int ic_arrow_down_blue_raw = 0x7f08031c;

  public static int ic_arrow_hh_hint = 0x7f08031d;

  public static int ic_arrow_hh_hint_raw = 0x7f08031e;

  /**
   * Each question arrow has five entries, a base, _disable, _disable_raw, _enable and _enable_raw:
   * left takes 0x31f to 0x323 and right takes 0x324 to 0x328, ten without a gap.
   */
  public static int ic_arrow_question_left = 0x7f08031f;

  public static int ic_arrow_question_left_disable = 0x7f080320;

  public static int ic_arrow_question_left_disable_raw = 0x7f080321;

  public static int ic_arrow_question_left_enable = 0x7f080322;

  public static int ic_arrow_question_left_enable_raw = 0x7f080323;

  public static int ic_arrow_question_right = 0x7f080324;

  public static int ic_arrow_question_right_disable = 0x7f080325;

  public static int ic_arrow_question_right_disable_raw = 0x7f080326;

  public static int ic_arrow_question_right_enable = 0x7f080327;

  public static int ic_arrow_question_right_enable_raw = 0x7f080328;

  public static int ic_arrow_raw = 0x7f080329;

  public static int ic_arrow_right = 0x7f08032a;

  public static int ic_arrow_right_raw = 0x7f08032b;

  public static int ic_arrow_up = 0x7f08032d;

  public static int ic_arrow_up_accent = 0x7f08032e;

  public static int ic_arrow_up_blue_hollow = 0x7f08032f;

  public static int ic_arrow_white = 0x7f080330;

  public static int ic_arrow_white_raw = 0x7f080331;

  /**
   * ic_arrows_down follows ic_arrow_white_raw because '_' (0x5f) precedes 's' (0x73). The plural
   * name therefore sorts after every ic_arrow_ name.
   */
  public static int ic_arrows_down = 0x7f080332;

  public static int ic_assessment = 0x7f080333;

  public static int ic_assign_class = 0x7f080334;

  public static int ic_assign_department = 0x7f080335;

  public static int ic_assign_group = 0x7f080336;

  /**
   * Three attendance states, approved, blocked and pending, take 0x337 to 0x339 in alphabetical
   * order.
   */
  public static int ic_attendance_approved = 0x7f080337;

  public static int ic_attendance_blocked = 0x7f080338;

  public static int ic_attendance_pending = 0x7f080339;

  public static int ic_attitude_private = 0x7f08033a;

  public static int ic_beauty_off = 0x7f08033f;

  public static int ic_beauty_on = 0x7f080340;

  public static int ic_bind_wechat = 0x7f080341;

  public static int ic_block = 0x7f080342;

  public static int ic_bottom_manage_note = 0x7f080343;

  public static int ic_bottom_manage_speak = 0x7f080344;

  /**
   * ic_bottom_next and ic_bottom_pre each repeat the four-entry pattern of back_move (base,
   * _disable, _disable_raw, _raw), at 0x345 to 0x348 and 0x349 to 0x34c.
   */
  public static int ic_bottom_next = 0x7f080345;

  public static int ic_bottom_next_disable = 0x7f080346;

  public static int ic_bottom_next_disable_raw = 0x7f080347;

  public static int ic_bottom_next_raw = 0x7f080348;

  public static int ic_bottom_pre = 0x7f080349;

  public static int ic_bottom_pre_disable = 0x7f08034a;

  public static int ic_bottom_pre_disable_raw = 0x7f08034b;

  public static int ic_bottom_pre_raw = 0x7f08034c;

  public static int ic_bottom_study_note = 0x7f08034d;

  /**
   * The certificate close/open pair (0x354, 0x355) follows a gap of six values after
   * ic_bottom_study_note at 0x34d.
   */
  public static int ic_certificate_close = 0x7f080354;

  public static int ic_certificate_open = 0x7f080355;

  public static int ic_chapter = 0x7f080356;

  public static int ic_chat_add = 0x7f080357;

  public static int ic_chat_add_camera = 0x7f080358;

  public static int ic_chat_add_photo = 0x7f080359;

  public static int ic_chat_emoji_hide = 0x7f08035a;

  public static int ic_chat_emoji_show = 0x7f08035b;

  public static int ic_chat_medal = 0x7f08035d;

  public static int ic_chat_photo_download = 0x7f08035e;

  public static int ic_chat_pop_card = 0x7f08035f;

  /**
   * The chat_pop run takes 21 consecutive values from 0x360 to 0x374. In every left/right pair,
   * _left is exactly one below _right because "left" sorts first. _particle, at 0x36a, is the only
   * entry in the run without a side.
   */
  public static int ic_chat_pop_light_shadow_left = 0x7f080360;

  public static int ic_chat_pop_light_shadow_right = 0x7f080361;

  public static int ic_chat_pop_panda_flower_student_left = 0x7f080362;

  public static int ic_chat_pop_panda_flower_student_right = 0x7f080363;

  public static int ic_chat_pop_panda_flower_teacher_left = 0x7f080364;

  public static int ic_chat_pop_panda_flower_teacher_right = 0x7f080365;

  public static int ic_chat_pop_panda_student_left = 0x7f080366;

  public static int ic_chat_pop_panda_student_right = 0x7f080367;

  public static int ic_chat_pop_panda_teacher_left = 0x7f080368;

  public static int ic_chat_pop_panda_teacher_right = 0x7f080369;

  public static int ic_chat_pop_particle = 0x7f08036a;

  public static int ic_chat_pop_raw_student_left = 0x7f08036b;

  public static int ic_chat_pop_raw_student_right = 0x7f08036c;

  public static int ic_chat_pop_raw_teacher_left = 0x7f08036d;

  public static int ic_chat_pop_raw_teacher_right = 0x7f08036e;

  public static int ic_chat_pop_rhetoric_left = 0x7f08036f;

  public static int ic_chat_pop_rhetoric_right = 0x7f080370;

  public static int ic_chat_pop_student_left = 0x7f080371;

  public static int ic_chat_pop_student_right = 0x7f080372;

  public static int ic_chat_pop_teacher_left = 0x7f080373;

  public static int ic_chat_pop_teacher_right = 0x7f080374;

  public static int ic_chat_record_pause = 0x7f080375;

  public static int ic_chat_teacher_record_cancel = 0x7f080376;

  public static int ic_chat_teacher_record_cancel_raw = 0x7f080377;

  public static int ic_chat_upload_failure = 0x7f080378;

  /**
   * The checkbox entries are ic_checkbox_off at 0x37b and the square off/on pair at 0x37c and
   * 0x37d. The square pair places _off before _on.
   */
  public static int ic_checkbox_off = 0x7f08037b;

  public static int ic_checkbox_square_off = 0x7f08037c;

  public static int ic_checkbox_square_on = 0x7f08037d;

  public static int ic_close_comment = 0x7f080381;

  public static int ic_comment_arrow_down = 0x7f080383;

  public static int ic_comment_arrow_up = 0x7f080384;

  public static int ic_comment_empty = 0x7f080385;

  /**
   * The comment send icons have _disable and _enable forms, each with a _raw partner one value
   * higher: 0x386/0x387 and 0x388/0x389.
   */
  public static int ic_comment_send_disable = 0x7f080386;

  public static int ic_comment_send_disable_raw = 0x7f080387;

  public static int ic_comment_send_enable = 0x7f080388;

  public static int ic_comment_send_enable_raw = 0x7f080389;

  public static int ic_comment_top = 0x7f08038a;

  public static int ic_comment_top_raw = 0x7f08038b;

  public static int ic_comment_voice = 0x7f08038c;

  public static int ic_course_remove_category = 0x7f08038f;

  public static int ic_course_remove_category_disable = 0x7f080390;

  public static int ic_default_logo = 0x7f080391;

  public static int ic_delete_live = 0x7f080393;

  public static int ic_dialog_close = 0x7f080396;

  public static int ic_dialog_daily_delete = 0x7f080397;

  public static int ic_dialog_delete = 0x7f080398;

  public static int ic_down_new = 0x7f080399;

  public static int ic_download_white = 0x7f08039a;

  /**
   * The sized downvote set has five entries (16_red, 20_999999, 20_yellow, 24_757575,
   * 24_white_big), while the upvote set has seven. The two sets do not match one-to-one, so a
   * downvote name cannot always be turned into an upvote name by swapping the word.
   */
  public static int ic_downvote_16_red = 0x7f08039b;

  public static int ic_downvote_20_999999 = 0x7f08039c;

  public static int ic_downvote_20_yellow = 0x7f08039d;

  public static int ic_downvote_24_757575 = 0x7f08039e;

  public static int ic_downvote_24_white_big = 0x7f08039f;

  public static int ic_downvote_homework_comment_button = 0x7f0803a0;

  /**
   * ic_downvote_no_hh and _yes_hh are adjacent (0x3a1, 0x3a2), but their upvote counterparts are
   * 0x561 and 0x564 because the ic_upvote_photo_detail_ names sort between them.
   */
  public static int ic_downvote_no_hh = 0x7f0803a1;

  public static int ic_downvote_yes_hh = 0x7f0803a2;

  public static int ic_drag = 0x7f0803a3;

  public static int ic_drop_down_arrow = 0x7f0803a5;

  public static int ic_drop_down_menu_new = 0x7f0803a6;

  public static int ic_element_empty = 0x7f0803a7;

  public static int ic_element_list_people = 0x7f0803a8;

  public static int ic_element_list_photo = 0x7f0803a9;

  public static int ic_element_list_question = 0x7f0803aa;

  public static int ic_element_list_submit = 0x7f0803ab;

  public static int ic_element_list_upvote = 0x7f0803ac;

  public static int ic_emoji_delete = 0x7f0803ae;

  public static int ic_emoji_delete_raw = 0x7f0803af;

  public static int ic_emoji_delete_shadow = 0x7f0803b0;

  public static int ic_exam_ai_input_clear = 0x7f0803b2;

  /**
   * The excellent homework badge has four suffixes, _cn, _com, _ja and _tw, taking 0x3b3 to 0x3b6.
   */
  public static int ic_excellent_homework_cn = 0x7f0803b3;

  public static int ic_excellent_homework_com = 0x7f0803b4;

  public static int ic_excellent_homework_ja = 0x7f0803b5;

  public static int ic_excellent_homework_tw = 0x7f0803b6;

  public static int ic_focus = 0x7f0803ba;

  public static int ic_fullscreen_enter = 0x7f0803bb;

  /**
   * ic_get_back_password heads three suffixed variants, _email, _phone and _support, four values
   * in all from 0x3bc to 0x3bf.
   */
  public static int ic_get_back_password = 0x7f0803bc;

  public static int ic_get_back_password_email = 0x7f0803bd;

  public static int ic_get_back_password_phone = 0x7f0803be;

  public static int ic_get_back_password_support = 0x7f0803bf;

  public static int ic_group_board_add = 0x7f0803c0;

  public static int ic_group_certificate = 0x7f0803c1;

  public static int ic_group_chapter_close = 0x7f0803c2;

  public static int ic_group_chapter_close_disable = 0x7f0803c3;

  public static int ic_group_chapter_open = 0x7f0803c4;

  public static int ic_group_clazz = 0x7f0803c5;

  public static int ic_group_cooperate = 0x7f0803c6;

  /**
   * Three group-create list icons (center, copied, normal), each followed by its _raw partner,
   * fill 0x3c7 to 0x3cc without a gap.
   */
  public static int ic_group_create_list_icon_center = 0x7f0803c7;

  public static int ic_group_create_list_icon_center_raw = 0x7f0803c8;

  public static int ic_group_create_list_icon_copied = 0x7f0803c9;

  public static int ic_group_create_list_icon_copied_raw = 0x7f0803ca;

  public static int ic_group_create_list_icon_normal = 0x7f0803cb;

  public static int ic_group_create_list_icon_normal_raw = 0x7f0803cc;

  public static int ic_group_data_visual = 0x7f0803cd;

  public static int ic_group_edit_cover = 0x7f0803ce;

  public static int ic_group_edit_enroll = 0x7f0803cf;

  public static int ic_group_edit_time = 0x7f0803d0;

  public static int ic_group_empty = 0x7f0803d1;

  public static int ic_group_empty_student = 0x7f0803d2;

  public static int ic_group_empty_student_raw = 0x7f0803d3;

  public static int ic_group_info_content_duration = 0x7f0803d4;

  public static int ic_group_info_content_duration_raw = 0x7f0803d5;

  public static int ic_group_info_edit = 0x7f0803d6;

  public static int ic_group_info_edit_raw = 0x7f0803d7;

  public static int ic_group_integral = 0x7f0803d8;

  public static int ic_group_permission = 0x7f0803d9;

  public static int ic_group_publish = 0x7f0803da;

  public static int ic_group_remind = 0x7f0803db;

  public static int ic_group_remind_disable = 0x7f0803dc;

  public static int ic_group_repetitive_lock = 0x7f0803dd;

  public static int ic_group_setting = 0x7f0803de;

  public static int ic_group_student = 0x7f0803df;

  public static int ic_group_student_lock = 0x7f0803e0;

  public static int ic_group_student_no_study = 0x7f0803e1;

  public static int ic_group_student_pass = 0x7f0803e2;

  public static int ic_group_student_rank_empty = 0x7f0803e3;

  public static int ic_group_student_studying = 0x7f0803e4;

  public static int ic_group_study_data = 0x7f0803e5;

  public static int ic_group_teacher_empty = 0x7f0803e6;

  public static int ic_group_teacher_private = 0x7f0803e7;

  public static int ic_help_leaderboard = 0x7f0803e8;

  public static int ic_help_leaderboard_raw = 0x7f0803e9;

  public static int ic_hint_chat_delete = 0x7f0803ea;

  /**
   * The homework chat wave frames are consecutive. wave_n equals 0x7f0803f2 + n for n from 1 to 3,
   * and reverse_wave_n equals 0x7f0803ef + n; for example, wave_2 is 0x3f4. This relation holds
   * only while no entry is added among them.
   */
  public static int ic_homework_chat_frame = 0x7f0803ed;

  public static int ic_homework_chat_pause = 0x7f0803ee;

  public static int ic_homework_chat_play = 0x7f0803ef;

  public static int ic_homework_chat_reverse_wave_1 = 0x7f0803f0;

  public static int ic_homework_chat_reverse_wave_2 = 0x7f0803f1;

  public static int ic_homework_chat_reverse_wave_3 = 0x7f0803f2;

  public static int ic_homework_chat_wave_1 = 0x7f0803f3;

  public static int ic_homework_chat_wave_2 = 0x7f0803f4;

  public static int ic_homework_chat_wave_3 = 0x7f0803f5;

  /**
   * The values skip 0x3f6 and 0x3f7 before the homework comment entries, which then run to 0x40d.
   */
  public static int ic_homework_comment_downvote_small = 0x7f0803f8;

  public static int ic_homework_comment_edit_score = 0x7f0803f9;

  public static int ic_homework_comment_next = 0x7f0803fa;

  public static int ic_homework_comment_next_raw = 0x7f0803fb;

  public static int ic_homework_comment_score = 0x7f0803fc;

  public static int ic_homework_comment_share = 0x7f0803fd;

  public static int ic_homework_comment_share_raw = 0x7f0803fe;

  public static int ic_homework_comment_upvote_small = 0x7f0803ff;

  public static int ic_homework_count_comment_text = 0x7f080400;

  public static int ic_homework_count_comment_voice = 0x7f080401;

  public static int ic_homework_count_people = 0x7f080402;

  public static int ic_homework_count_settings = 0x7f080403;

  public static int ic_homework_example_grey_add = 0x7f080404;

  public static int ic_homework_excellent_cancel = 0x7f080405;

  public static int ic_homework_excellent_cancel_raw = 0x7f080406;

  public static int ic_homework_excellent_make = 0x7f080407;

  public static int ic_homework_img_add = 0x7f080408;

  public static int ic_homework_img_delete = 0x7f080409;

  public static int ic_homework_img_download = 0x7f08040a;

  public static int ic_homework_score_thumb = 0x7f08040b;

  public static int ic_homework_text_list = 0x7f08040c;

  public static int ic_homework_top_ai_delete = 0x7f08040d;

  /**
   * ic_homework_voice_list at 0x410 follows 0x40d, with 0x40e and 0x40f unused.
   */
  public static int ic_homework_voice_list = 0x7f080410;

  public static int ic_imgtxt_add_img = 0x7f080411;

  public static int ic_imgtxt_add_txt = 0x7f080412;

  public static int ic_imgtxt_delete = 0x7f080413;

  public static int ic_imgtxt_edit = 0x7f080414;

  public static int ic_imgtxt_move_down = 0x7f080415;

  public static int ic_imgtxt_move_up = 0x7f080416;

  public static int ic_input_list_add = 0x7f080418;

  public static int ic_input_list_add_disable = 0x7f080419;

  public static int ic_input_list_child = 0x7f08041a;

  public static int ic_input_list_child_raw = 0x7f08041b;

  public static int ic_input_list_delete_disable = 0x7f08041c;

  public static int ic_input_list_delete_normal = 0x7f08041d;

  /**
   * The number input controls have four state entries, decrease and increase each in _disable and
   * _normal form, at 0x41e to 0x421.
   */
  public static int ic_input_number_decrease_disable = 0x7f08041e;

  public static int ic_input_number_decrease_normal = 0x7f08041f;

  public static int ic_input_number_increase_disable = 0x7f080420;

  public static int ic_input_number_increase_normal = 0x7f080421;

  public static int ic_invite_banner_participate = 0x7f080422;

  public static int ic_keyword_add_n = 0x7f080424;

  public static int ic_keyword_add_y = 0x7f080425;

  public static int ic_laser_line = 0x7f080426;

  /**
   * Seven leaderboard icons take 0x427 to 0x42d. The names are used as they stand.
   */
  public static int ic_leaderboard_complete = 0x7f080427;

  public static int ic_leaderboard_excellent = 0x7f080428;

  public static int ic_leaderboard_integral = 0x7f080429;

  public static int ic_leaderboard_positive = 0x7f08042a;

  public static int ic_leaderboard_recognized = 0x7f08042b;

  public static int ic_leaderboard_sahua = 0x7f08042c;

  public static int ic_leaderboard_share_pentagons = 0x7f08042d;

  public static int ic_learn_circle_empty = 0x7f08042e;

  public static int ic_learn_circle_empty_raw = 0x7f08042f;

  public static int ic_lib_preview_teacher_empty = 0x7f080430;

  public static int ic_like_new = 0x7f080432;

  public static int ic_like_un_new = 0x7f080433;

  public static int ic_list_empty = 0x7f080434;

  public static int ic_list_format_bullet_normal = 0x7f080435;

  public static int ic_list_format_bullet_select = 0x7f080436;

  public static int ic_list_format_number_normal = 0x7f080437;

  public static int ic_list_format_number_select = 0x7f080438;

  public static int ic_live_card_element_hide = 0x7f080439;

  public static int ic_live_card_empty = 0x7f08043a;

  public static int ic_live_card_img_hide = 0x7f08043b;

  public static int ic_live_lib_failure = 0x7f08043c;

  public static int ic_live_lib_loading = 0x7f08043d;

  /**
   * The ic_login_ entries run from 0x43e to 0x445. The _new variants of email and phone sit right
   * after their base names.
   */
  public static int ic_login_apple = 0x7f08043e;

  public static int ic_login_email = 0x7f08043f;

  public static int ic_login_email_new = 0x7f080440;

  public static int ic_login_google = 0x7f080441;

  public static int ic_login_phone = 0x7f080442;

  public static int ic_login_phone_new = 0x7f080443;

  public static int ic_login_sso = 0x7f080444;

  public static int ic_login_wechat = 0x7f080445;

  public static int ic_logo = 0x7f080446;

  /**
   * 73 values are skipped after this entry (0x494 − 0x44a − 1 = 0x49), the widest gap inside the
   * ic_ prefix.
   */
  public static int ic_match_tag_delete = 0x7f08044a;

  /**
   * These media entries end in _disenable, spelled as it stands, so a search for "_disable" will
   * not find them. Each _disenable is one below its _enable partner.
   */
  public static int ic_media_audio_disenable = 0x7f080494;

  public static int ic_media_audio_enable = 0x7f080495;

  public static int ic_media_image_disenable = 0x7f080496;

  public static int ic_media_image_enable = 0x7f080497;

  public static int ic_media_video_disenable = 0x7f080498;

  public static int ic_media_video_enable = 0x7f080499;

  public static int ic_message_enroll = 0x7f08049a;

  public static int ic_message_im = 0x7f08049b;

  /**
   * ic_message_pause and ic_message_play take 0x49c and 0x49d. Pause sorts first, as with the
   * other pause/play pairs here.
   */
  public static int ic_message_pause = 0x7f08049c;

  public static int ic_message_play = 0x7f08049d;

  public static int ic_message_praise = 0x7f08049e;

  public static int ic_message_reply = 0x7f08049f;

  public static int ic_message_reply_raw = 0x7f0804a0;

  public static int ic_message_study_task = 0x7f0804a1;

  public static int ic_message_study_task_raw = 0x7f0804a2;

  public static int ic_message_submit = 0x7f0804a3;

  public static int ic_message_system = 0x7f0804a4;

  public static int ic_more_common = 0x7f0804a5;

  public static int ic_more_group = 0x7f0804a6;

  public static int ic_more_hh = 0x7f0804a7;

  public static int ic_more_horizontal_hh = 0x7f0804a8;

  public static int ic_more_white = 0x7f0804a9;

  public static int ic_next = 0x7f0804b1;

  public static int ic_next_raw = 0x7f0804b2;

  public static int ic_no_created_course = 0x7f0804b3;

  public static int ic_no_created_course_raw = 0x7f0804b4;

  public static int ic_no_group = 0x7f0804b5;

  public static int ic_no_group_raw = 0x7f0804b6;

  public static int ic_notification_open_dismiss = 0x7f0804b8;

  /**
   * The descending-order icon has a _small form at 0x4ba, and that form has a _raw partner at
   * 0x4bb.
   */
  public static int ic_order_descending = 0x7f0804b9;

  public static int ic_order_descending_small = 0x7f0804ba;

  public static int ic_order_descending_small_raw = 0x7f0804bb;

  public static int ic_participate_people_num = 0x7f0804bd;

  public static int ic_photo_choose_camera = 0x7f0804c3;

  public static int ic_photo_choose_camera_raw = 0x7f0804c4;

  public static int ic_photo_comment = 0x7f0804c5;

  public static int ic_photo_del = 0x7f0804c6;

  public static int ic_photo_edit = 0x7f0804c7;

  public static int ic_photo_speak = 0x7f0804c9;

  public static int ic_photo_tiny = 0x7f0804ca;

  public static int ic_photo_top = 0x7f0804cb;

  public static int ic_photograph = 0x7f0804cc;

  public static int ic_platform_use = 0x7f0804cd;

  public static int ic_pop_arrow = 0x7f0804cf;

  public static int ic_pop_arrow_434343 = 0x7f0804d0;

  public static int ic_pop_group_publish = 0x7f0804d1;

  public static int ic_pop_homework_to_session = 0x7f0804d2;

  public static int ic_pop_homework_to_session_raw = 0x7f0804d3;

  public static int ic_popup_course_preview = 0x7f0804d4;

  public static int ic_popup_unsubscribe = 0x7f0804d5;

  public static int ic_ppt_mould_normal = 0x7f0804d6;

  public static int ic_ppt_mould_select = 0x7f0804d7;

  public static int ic_practice_relation_error = 0x7f0804d8;

  public static int ic_presentation_chevron_left = 0x7f0804d9;

  public static int ic_presentation_chevron_right = 0x7f0804da;

  public static int ic_presentation_fullscreen = 0x7f0804db;

  /**
   * Seven private message variants with language-like suffixes take 0x4dc to 0x4e2 in alphabetical
   * order of the suffix.
   */
  public static int ic_private_message_cn = 0x7f0804dc;

  public static int ic_private_message_en = 0x7f0804dd;

  public static int ic_private_message_es = 0x7f0804de;

  public static int ic_private_message_jp = 0x7f0804df;

  public static int ic_private_message_ko = 0x7f0804e0;

  public static int ic_private_message_th = 0x7f0804e1;

  public static int ic_private_message_tw = 0x7f0804e2;

  public static int ic_question_bank = 0x7f0804e3;

  public static int ic_question_bank_raw = 0x7f0804e4;

  public static int ic_question_img_empty = 0x7f0804e5;

  public static int ic_question_img_empty_text2 = 0x7f0804e6;

  public static int ic_question_img_exist = 0x7f0804e7;

  /**
   * The radio focus set has six entries: false, false_new, false_new_disable, true, true_new and
   * true_new_disable (0x4e8 to 0x4ed). The icon_radio_focus_false/true pair at 0x610 and 0x611 is
   * separate.
   */
  public static int ic_radio_focus_false = 0x7f0804e8;

  public static int ic_radio_focus_false_new = 0x7f0804e9;

  public static int ic_radio_focus_false_new_disable = 0x7f0804ea;

  public static int ic_radio_focus_true = 0x7f0804eb;

  public static int ic_radio_focus_true_new = 0x7f0804ec;

  public static int ic_radio_focus_true_new_disable = 0x7f0804ed;

  /**
   * The rank icons sort by word, not by place: first 0x4fb, fourth 0x4fc, second 0x4fd, third
   * 0x4fe. Sorting by value gives first, fourth, second, third. The _empty_ variants cover only
   * first to third.
   */
  public static int ic_rank_empty_first = 0x7f0804f8;

  public static int ic_rank_empty_second = 0x7f0804f9;

  public static int ic_rank_empty_third = 0x7f0804fa;

  public static int ic_rank_first = 0x7f0804fb;

  public static int ic_rank_fourth = 0x7f0804fc;

  public static int ic_rank_second = 0x7f0804fd;

  public static int ic_rank_third = 0x7f0804fe;

  public static int ic_refresh_white = 0x7f080501;

  public static int ic_right_arrow_white = 0x7f080502;

  public static int ic_right_arrow_white_raw = 0x7f080503;

  public static int ic_search_element = 0x7f080509;

  public static int ic_select_rect_off = 0x7f08050b;

  public static int ic_select_rect_on = 0x7f08050c;

  public static int ic_session_empty = 0x7f08050d;

  public static int ic_session_empty_raw = 0x7f08050e;

  public static int ic_session_list_count = 0x7f08050f;

  public static int ic_session_list_count_raw = 0x7f080510;

  public static int ic_session_photo_comment_empty = 0x7f080511;

  public static int ic_session_show_live_lib = 0x7f080512;

  public static int ic_session_show_live_student = 0x7f080513;

  public static int ic_share_codeword_wechat = 0x7f080515;

  /**
   * These four shortcut foregrounds carry the same suffixes as app_widget_background_shortcut_*
   * and widget_shortcut_*, at 0x516 to 0x519.
   */
  public static int ic_shortcut_access_code_foreground = 0x7f080516;

  public static int ic_shortcut_course_foreground = 0x7f080517;

  public static int ic_shortcut_scan_foreground = 0x7f080518;

  public static int ic_shortcut_task_foreground = 0x7f080519;

  public static int ic_snackbar_refresh = 0x7f08051e;

  public static int ic_speak_label_refresh = 0x7f08051f;

  public static int ic_speak_label_set = 0x7f080520;

  public static int ic_spinner_mtrl_am_alpha = 0x7f080521;

  /**
   * Three study task states, _finished, _time_over and _time_plenty, take 0x523 to 0x525.
   */
  public static int ic_study_task_finished = 0x7f080523;

  public static int ic_study_task_time_over = 0x7f080524;

  public static int ic_study_task_time_plenty = 0x7f080525;

  public static int ic_submit_success = 0x7f080526;

  public static int ic_switch_account = 0x7f080527;

  public static int ic_tag_add = 0x7f080528;

  public static int ic_teacher_empty = 0x7f080529;

  public static int ic_text_tips = 0x7f08052a;

  public static int ic_text_tips_raw = 0x7f08052b;

  /**
   * Left and right timeline arrows each follow the base/_disable/_disable_raw/_raw pattern, giving
   * eight consecutive values from 0x52c to 0x533.
   */
  public static int ic_timeline_arrow_left = 0x7f08052c;

  public static int ic_timeline_arrow_left_disable = 0x7f08052d;

  public static int ic_timeline_arrow_left_disable_raw = 0x7f08052e;

  public static int ic_timeline_arrow_left_raw = 0x7f08052f;

  public static int ic_timeline_arrow_right = 0x7f080530;

  public static int ic_timeline_arrow_right_disable = 0x7f080531;

  public static int ic_timeline_arrow_right_disable_raw = 0x7f080532;

  public static int ic_timeline_arrow_right_raw = 0x7f080533;

  public static int ic_timeline_comment_record = 0x7f080534;

  public static int ic_timeline_comment_record_raw = 0x7f080535;

  public static int ic_timeline_comment_text = 0x7f080536;

  public static int ic_timeline_comment_text_raw = 0x7f080537;

  public static int ic_timeline_delete = 0x7f080538;

  public static int ic_timeline_graph_comment_text = 0x7f080539;

  public static int ic_timeline_graph_comment_voice = 0x7f08053a;

  public static int ic_timeline_graph_downvote = 0x7f08053b;

  public static int ic_timeline_graph_upvote = 0x7f08053c;

  /**
   * The ic_toolbar_ entries span 0x53e to 0x554 with gaps at 0x53f to 0x542, 0x54c and 0x54f.
   */
  public static int ic_toolbar_add = 0x7f08053e;

  public static int ic_toolbar_bulb_on = 0x7f080543;

  public static int ic_toolbar_del = 0x7f080544;

  public static int ic_toolbar_done = 0x7f080545;

  public static int ic_toolbar_download = 0x7f080546;

  public static int ic_toolbar_group_scan = 0x7f080547;

  public static int ic_toolbar_homework_next = 0x7f080548;

  public static int ic_toolbar_homework_next_raw = 0x7f080549;

  public static int ic_toolbar_homework_previous = 0x7f08054a;

  public static int ic_toolbar_homework_previous_raw = 0x7f08054b;

  public static int ic_toolbar_people = 0x7f08054d;

  public static int ic_toolbar_refresh = 0x7f08054e;

  public static int ic_toolbar_search = 0x7f080550;

  public static int ic_toolbar_search_hh = 0x7f080551;

  public static int ic_toolbar_use_navigation_switch = 0x7f080552;

  public static int ic_toolbar_white_back = 0x7f080553;

  public static int ic_toolbar_white_back_raw = 0x7f080554;

  public static int ic_top_tag = 0x7f080555;

  public static int ic_transparent_cross = 0x7f080556;

  /**
   * Seven sized upvote icons take 0x558 to 0x55e. Compared with the downvote set, they include
   * 24_999999 and 24_white, and use 16_green where downvote has 16_red.
   */
  public static int ic_upvote_16_green = 0x7f080558;

  public static int ic_upvote_20_999999 = 0x7f080559;

  public static int ic_upvote_20_yellow = 0x7f08055a;

  public static int ic_upvote_24_757575 = 0x7f08055b;

  public static int ic_upvote_24_999999 = 0x7f08055c;

  public static int ic_upvote_24_white = 0x7f08055d;

  public static int ic_upvote_24_white_big = 0x7f08055e;

  public static int ic_upvote_comment_teacher = 0x7f08055f;

  public static int ic_upvote_homework_comment_button = 0x7f080560;

  public static int ic_upvote_no_hh = 0x7f080561;

  public static int ic_upvote_photo_detail_no = 0x7f080562;

  public static int ic_upvote_photo_detail_yes = 0x7f080563;

  public static int ic_upvote_yes_hh = 0x7f080564;

  /**
   * Five video record entries take 0x566 to 0x56a. Only _cancel has a _raw partner.
   */
  public static int ic_video_record_cancel = 0x7f080566;

  public static int ic_video_record_cancel_raw = 0x7f080567;

  public static int ic_video_record_reverse = 0x7f080568;

  public static int ic_video_record_start = 0x7f080569;

  public static int ic_video_record_stop = 0x7f08056a;

  /**
   * Fifteen values, 0x56b through 0x579, are skipped before ic_white_delete at 0x57a.
   */
  public static int ic_white_delete = 0x7f08057a;

  public static int ic_white_delete_rect = 0x7f08057b;

  public static int ic_widget_logo = 0x7f08057c;

  public static int ic_widget_refresh = 0x7f08057d;

  public static int ic_yellow_corner = 0x7f08057e;

  public static int ic_yellow_star_empty = 0x7f08057f;

  public static int ic_yellow_star_fill = 0x7f080580;

  /**
   * The icon_ prefix starts at 0x581, straight after the last ic_ entry, because "ic_" sorts
   * before "ico" ('_' is 0x5f and 'o' is 0x6f). Names such as icon_arrow_down and ic_arrow_down
   * are different fields with different values.
   */
  public static int icon_add_to_template = 0x7f080581;

  public static int icon_ai_digital_human = 0x7f080582;

  public static int icon_ai_digital_human_star = 0x7f080583;

  public static int icon_arrow_down = 0x7f080589;

  public static int icon_arrow_up = 0x7f08058a;

  public static int icon_arrows_below = 0x7f08058b;

  public static int icon_assign = 0x7f08058c;

  public static int icon_assign_photo = 0x7f08058d;

  public static int icon_avatar = 0x7f08058e;

  public static int icon_background_card_normal = 0x7f080591;

  public static int icon_bt_add = 0x7f080592;

  public static int icon_cancel = 0x7f080593;

  public static int icon_card_collapse_arrow = 0x7f080594;

  public static int icon_card_delete = 0x7f080595;

  public static int icon_close_page = 0x7f080599;

  public static int icon_close_tips = 0x7f08059a;

  public static int icon_collect_course = 0x7f08059b;

  public static int icon_collected = 0x7f08059c;

  public static int icon_collected_gray = 0x7f08059d;

  public static int icon_collected_m = 0x7f08059e;

  public static int icon_collected_s = 0x7f08059f;

  public static int icon_collection_gray = 0x7f0805a0;

  public static int icon_cooperate_delete = 0x7f0805a1;

  public static int icon_create_course = 0x7f0805a2;

  /**
   * Both icon_defect_template entries end in _raw and have no base-named partner here, so a _raw
   * suffix alone does not guarantee a matching entry.
   */
  public static int icon_defect_template_raw = 0x7f0805a3;

  public static int icon_defect_template_search_raw = 0x7f0805a4;

  public static int icon_delete = 0x7f0805a5;

  public static int icon_diy_ppt = 0x7f0805a6;

  public static int icon_diy_ppt_raw = 0x7f0805a7;

  public static int icon_document_code = 0x7f0805a8;

  public static int icon_document_code_raw = 0x7f0805a9;

  public static int icon_edit = 0x7f0805aa;

  public static int icon_edit_blue = 0x7f0805ab;

  /**
   * Five enroll status icons take 0x5ac to 0x5b0, in the order approved, cancel, expired, refuse,
   * wait_audit.
   */
  public static int icon_enroll_approved = 0x7f0805ac;

  public static int icon_enroll_cancel = 0x7f0805ad;

  public static int icon_enroll_expired = 0x7f0805ae;

  public static int icon_enroll_refuse = 0x7f0805af;

  public static int icon_enroll_wait_audit = 0x7f0805b0;

  public static int icon_enterprise_certificate = 0x7f0805b1;

  public static int icon_evaluate_data = 0x7f0805b2;

  public static int icon_examination_right = 0x7f0805b3;

  public static int icon_expert_set = 0x7f0805b4;

  public static int icon_gesture_preview = 0x7f0805b5;

  public static int icon_gesture_ready = 0x7f0805b6;

  public static int icon_gesture_skip = 0x7f0805b7;

  public static int icon_gesture_skip_raw = 0x7f0805b8;

  public static int icon_gsa = 0x7f0805b9;

  /**
   * Four homework content kinds (document, imgtxt, video, voice) each have a _select and an
   * _unselect icon. _select always sorts first within a pair; the pairs sit at 0x5c7/0x5c8,
   * 0x5cb/0x5cc, 0x5cf/0x5d0 and 0x5d1/0x5d2.
   */
  public static int icon_homework_ai_presentation_commentary = 0x7f0805c5;

  public static int icon_homework_ai_total_score = 0x7f0805c6;

  public static int icon_homework_document_select = 0x7f0805c7;

  public static int icon_homework_document_unselect = 0x7f0805c8;

  public static int icon_homework_expressive_decide_score = 0x7f0805c9;

  public static int icon_homework_gesture_decide_score = 0x7f0805ca;

  public static int icon_homework_imgtxt_select = 0x7f0805cb;

  public static int icon_homework_imgtxt_unselect = 0x7f0805cc;

  public static int icon_homework_kw_decide_score = 0x7f0805cd;

  public static int icon_homework_list_empty = 0x7f0805ce;

  public static int icon_homework_video_select = 0x7f0805cf;

  public static int icon_homework_video_unselect = 0x7f0805d0;

  public static int icon_homework_voice_select = 0x7f0805d1;

  public static int icon_homework_voice_unselect = 0x7f0805d2;

  public static int icon_invisible = 0x7f0805d3;

  public static int icon_live_code = 0x7f0805d4;

  public static int icon_live_share_wechat_select = 0x7f0805d5;

  public static int icon_more_row = 0x7f0805da;

  public static int icon_more_select = 0x7f0805db;

  /**
   * icon_next_ has three states (disable, normal, pressed), each with a _raw partner, at 0x5dc to
   * 0x5e1. icon_pre_ repeats the same six at 0x5f9 to 0x5fe.
   */
  public static int icon_next_disable = 0x7f0805dc;

  public static int icon_next_disable_raw = 0x7f0805dd;

  public static int icon_next_normal = 0x7f0805de;

  public static int icon_next_normal_raw = 0x7f0805df;

  public static int icon_next_pressed = 0x7f0805e0;

  public static int icon_next_pressed_raw = 0x7f0805e1;

  public static int icon_notice_close = 0x7f0805e2;

  public static int icon_notice_open = 0x7f0805e3;

  public static int icon_people = 0x7f0805e4;

  public static int icon_photo_delete = 0x7f0805e5;

  public static int icon_photo_delete_raw = 0x7f0805e6;

  public static int icon_photo_edit = 0x7f0805e7;

  public static int icon_photo_edit_raw = 0x7f0805e8;

  public static int icon_placed_top = 0x7f0805ec;

  public static int icon_pop_arrow_down = 0x7f0805f2;

  public static int icon_popup_back = 0x7f0805f3;

  public static int icon_popup_back_raw = 0x7f0805f4;

  public static int icon_popup_more = 0x7f0805f5;

  public static int icon_popup_share_result = 0x7f0805f6;

  public static int icon_popup_share_result_img = 0x7f0805f7;

  public static int icon_popup_tiny_reply = 0x7f0805f8;

  public static int icon_pre_disable = 0x7f0805f9;

  public static int icon_pre_disable_raw = 0x7f0805fa;

  public static int icon_pre_normal = 0x7f0805fb;

  public static int icon_pre_normal_raw = 0x7f0805fc;

  public static int icon_pre_pressed = 0x7f0805fd;

  public static int icon_pre_pressed_raw = 0x7f0805fe;

  /**
   * Sixteen icon_profile_ entries run without gaps from 0x5ff to 0x60e, since 0x60e − 0x5ff + 1 =
   * 16.
   */
  public static int icon_profile_achievement = 0x7f0805ff;

  public static int icon_profile_assessment = 0x7f080600;

  public static int icon_profile_bind_phone = 0x7f080601;

  public static int icon_profile_bind_wechat = 0x7f080602;

  public static int icon_profile_clazz = 0x7f080603;

  public static int icon_profile_collection = 0x7f080604;

  public static int icon_profile_contact = 0x7f080605;

  public static int icon_profile_course = 0x7f080606;

  public static int icon_profile_enrolled = 0x7f080607;

  public static int icon_profile_enterprise_certificate = 0x7f080608;

  public static int icon_profile_information = 0x7f080609;

  public static int icon_profile_mould = 0x7f08060a;

  public static int icon_profile_notifications = 0x7f08060b;

  public static int icon_profile_question_collection = 0x7f08060c;

  public static int icon_profile_security = 0x7f08060d;

  public static int icon_profile_set = 0x7f08060e;

  public static int icon_radio_down = 0x7f08060f;

  public static int icon_radio_focus_false = 0x7f080610;

  public static int icon_radio_focus_true = 0x7f080611;

  public static int icon_radio_up = 0x7f080612;

  public static int icon_read_cancel = 0x7f080613;

  public static int icon_read_medal_up = 0x7f080614;

  public static int icon_red_right = 0x7f080615;

  /**
   * The remind icons take 0x618 to 0x61d, with 0x616 and 0x617 unused before them.
   */
  public static int icon_remind = 0x7f080618;

  public static int icon_remind_cancel = 0x7f080619;

  public static int icon_remind_email = 0x7f08061a;

  public static int icon_remind_live = 0x7f08061b;

  public static int icon_remind_lock = 0x7f08061c;

  public static int icon_remind_phone = 0x7f08061d;

  public static int icon_remove = 0x7f08061e;

  public static int icon_remove_media = 0x7f08061f;

  public static int icon_rename = 0x7f080620;

  public static int icon_right_accent = 0x7f080621;

  public static int icon_right_accent_raw = 0x7f080622;

  public static int icon_right_gray = 0x7f080623;

  public static int icon_search_back = 0x7f080624;

  public static int icon_search_back_raw = 0x7f080625;

  public static int icon_see_comments_close = 0x7f080626;

  public static int icon_see_comments_open = 0x7f080627;

  public static int icon_select_course_template = 0x7f080628;

  public static int icon_select_course_template_raw = 0x7f080629;

  public static int icon_selected = 0x7f08062a;

  public static int icon_session_card = 0x7f08062b;

  public static int icon_session_card_raw = 0x7f08062c;

  public static int icon_session_check_down = 0x7f08062d;

  public static int icon_session_check_up = 0x7f08062e;

  public static int icon_session_list = 0x7f08062f;

  public static int icon_session_more_clear = 0x7f080630;

  public static int icon_session_more_cooperate = 0x7f080631;

  public static int icon_session_more_copy = 0x7f080632;

  public static int icon_session_more_delete = 0x7f080633;

  public static int icon_session_more_editor = 0x7f080634;

  public static int icon_session_more_set = 0x7f080635;

  public static int icon_session_more_submission_time = 0x7f080636;

  /**
   * Session order down and up each have a _raw partner (0x637/0x638 and 0x639/0x63a).
   */
  public static int icon_session_order_down = 0x7f080637;

  public static int icon_session_order_down_raw = 0x7f080638;

  public static int icon_session_order_up = 0x7f080639;

  public static int icon_session_order_up_raw = 0x7f08063a;

  public static int icon_session_search = 0x7f08063b;

  public static int icon_session_show_watch = 0x7f08063c;

  public static int icon_session_show_watch_discuss = 0x7f08063d;

  public static int icon_session_single = 0x7f08063e;

  public static int icon_session_sort = 0x7f08063f;

  public static int icon_session_sort_raw = 0x7f080640;

  public static int icon_share = 0x7f080641;

  public static int icon_share_blue = 0x7f080642;

  public static int icon_share_blue_raw = 0x7f080643;

  public static int icon_share_default = 0x7f080644;

  public static int icon_share_exam = 0x7f080645;

  public static int icon_share_homework = 0x7f080646;

  public static int icon_share_logo = 0x7f080647;

  public static int icon_share_raw = 0x7f080648;

  public static int icon_spinner = 0x7f080649;

  public static int icon_spinner_raw = 0x7f08064a;

  public static int icon_star_small = 0x7f08064d;

  public static int icon_student = 0x7f08064e;

  public static int icon_student_teacher = 0x7f08064f;

  public static int icon_style_big = 0x7f080650;

  public static int icon_style_small = 0x7f080651;

  /**
   * The bottom and top switch icons each have _off and _on forms with _raw partners: eight
   * consecutive values from 0x652 to 0x659.
   */
  public static int icon_switch_bottom_off = 0x7f080652;

  public static int icon_switch_bottom_off_raw = 0x7f080653;

  public static int icon_switch_bottom_on = 0x7f080654;

  public static int icon_switch_bottom_on_raw = 0x7f080655;

  public static int icon_switch_top_off = 0x7f080656;

  public static int icon_switch_top_off_raw = 0x7f080657;

  public static int icon_switch_top_on = 0x7f080658;

  public static int icon_switch_top_on_raw = 0x7f080659;

  public static int icon_tag_delete = 0x7f08065a;

  public static int icon_teacher = 0x7f08065b;

  public static int icon_tiny_comment_select = 0x7f08065c;

  public static int icon_tiny_guide_picture = 0x7f08065d;

  public static int icon_tiny_guide_record = 0x7f08065e;

  public static int icon_tiny_guide_share = 0x7f08065f;

  public static int icon_tiny_logo = 0x7f080660;

  public static int icon_tiny_select_reverse = 0x7f080661;

  public static int icon_tiny_video_play = 0x7f080662;

  /**
   * The tool icons form three variant groups: clip with _disable, delete with _raw, and refresh
   * with _raw.
   */
  public static int icon_tools_clip = 0x7f080663;

  public static int icon_tools_clip_disable = 0x7f080664;

  public static int icon_tools_delete = 0x7f080665;

  public static int icon_tools_delete_raw = 0x7f080666;

  public static int icon_tools_refresh = 0x7f080667;

  public static int icon_tools_refresh_raw = 0x7f080668;

  public static int icon_top = 0x7f080669;

  public static int icon_top_cancel = 0x7f08066a;

  public static int icon_top_cancel_raw = 0x7f08066b;

  public static int icon_unactivation = 0x7f08066c;

  public static int icon_video_code = 0x7f08066d;

  public static int icon_video_delete = 0x7f08066e;

  public static int icon_video_play = 0x7f08066f;

  public static int icon_video_position = 0x7f080670;

  public static int icon_video_process = 0x7f080671;

  /**
   * These names begin with "indicatior", spelled as it stands, so a search for "indicator" will
   * not find them. shape_indicator_message at 0x77b uses the other spelling. The six take 0x678 to
   * 0x67d.
   */
  public static int indicatior_drawable_bright = 0x7f080678;

  public static int indicatior_drawable_chat_panel_bright = 0x7f080679;

  public static int indicatior_drawable_chat_panel_dark = 0x7f08067a;

  public static int indicatior_drawable_dark = 0x7f08067b;

  public static int indicatior_drawable_grey = 0x7f08067c;

  public static int indicatior_drawable_white = 0x7f08067d;

  public static int invite_enterprise_logo = 0x7f080680;

  public static int iv_group_student_integral = 0x7f080681;

  /**
   * The layout_image_ entries take 0x68d to 0x691. The suffix corners4_colore8e8e8 is part of the
   * name as written.
   */
  public static int layout_image_corners4_colore8e8e8 = 0x7f08068d;

  public static int layout_image_line_bottom = 0x7f08068e;

  public static int layout_image_line_bottom_bottom = 0x7f08068f;

  public static int layout_image_line_bottom_error = 0x7f080690;

  public static int layout_image_line_top_up = 0x7f080691;

  public static int learningcircle_add = 0x7f080693;

  public static int learningcircle_bg_add = 0x7f080694;

  public static int mcam_action_capture = 0x7f0806ad;

  public static int mcam_action_flash_auto = 0x7f0806ae;

  public static int mcam_action_stop = 0x7f0806af;

  public static int mcam_camera_front = 0x7f0806b0;

  public static int mcam_camera_rear = 0x7f0806b1;

  /**
   * The message_empty, msg_like_empty and msg_system_empty entries each pair with a _raw form one
   * value higher, from 0x6b6 to 0x6bb.
   */
  public static int message_empty = 0x7f0806b6;

  public static int message_empty_raw = 0x7f0806b7;

  public static int msg_like_empty = 0x7f0806b8;

  public static int msg_like_empty_raw = 0x7f0806b9;

  public static int msg_system_empty = 0x7f0806ba;

  public static int msg_system_empty_raw = 0x7f0806bb;

  public static int nim_emoji_icon = 0x7f0806e2;

  public static int nim_loading_small_white = 0x7f0806e3;

  public static int nim_progress_small_white = 0x7f0806e4;

  public static int no_speech_icon = 0x7f0806e5;

  public static int no_speech_icon_raw = 0x7f0806e6;

  public static int participate_course_list = 0x7f0806f4;

  public static int participate_course_list_raw = 0x7f0806f5;

  /**
   * The live and video product introduce series are numbered 1 to 3 and run without gaps from
   * 0x6fc to 0x701.
   */
  public static int product_introduce_live_1 = 0x7f0806fc;

  public static int product_introduce_live_2 = 0x7f0806fd;

  public static int product_introduce_live_3 = 0x7f0806fe;

  public static int product_introduce_video_1 = 0x7f0806ff;

  public static int product_introduce_video_2 = 0x7f080700;

  public static int product_introduce_video_3 = 0x7f080701;

  public static int profile_academy = 0x7f080702;

  public static int profile_faq = 0x7f080703;

  public static int profile_official_notice = 0x7f080704;

  /**
   * The progressbar_ number words sort alphabetically: five 0x705, four 0x706, one 0x707, three
   * 0x708, tow 0x709. Stepping through the values does not follow the numbers in the names, and
   * "tow" must be spelled as it stands.
   */
  public static int progressbar_five = 0x7f080705;

  public static int progressbar_four = 0x7f080706;

  public static int progressbar_one = 0x7f080707;

  public static int progressbar_three = 0x7f080708;

  public static int progressbar_tow = 0x7f080709;

  public static int qrcode_scan_line = 0x7f08070a;

  public static int record_complete = 0x7f08070f;

  public static int record_delete = 0x7f080710;

  public static int record_pause = 0x7f080711;

  public static int record_record = 0x7f080712;

  public static int record_save = 0x7f080713;

  public static int rect_10_radius_grey3 = 0x7f080714;

  public static int ripple_black_oval = 0x7f080719;

  public static int ripple_oval_dp60 = 0x7f08071b;

  public static int ripple_tip = 0x7f08071c;

  public static int scrollbar_vertical_thumb = 0x7f080733;

  public static int scrollbar_vertical_track = 0x7f080734;

  /**
   * The two session fixed-order entries take 0x73b and 0x73c.
   * shape_session_fixed_order_mode_open_tips, further down at 0x7a1, is a separate field.
   */
  public static int session_fixed_order_mode_open_dialog_content = 0x7f08073b;

  public static int session_fixed_order_mode_open_tips = 0x7f08073c;

  public static int shape_accent_normal = 0x7f08073d;

  public static int shape_achievement_skip = 0x7f08073e;

  public static int shape_bg_radius4 = 0x7f08073f;

  public static int shape_blue_right_normal = 0x7f080740;

  public static int shape_circle_e3e5e8 = 0x7f080747;

  public static int shape_circle_solid_black_80 = 0x7f080748;

  public static int shape_circle_text_grey = 0x7f080749;

  public static int shape_color_434343_radius_8 = 0x7f08074a;

  public static int shape_comment_record_reply = 0x7f08074b;

  public static int shape_comment_shadow_bottom = 0x7f08074c;

  public static int shape_comment_shadow_top = 0x7f08074d;

  public static int shape_comment_teacher_tag = 0x7f08074e;

  public static int shape_corner_red = 0x7f080750;

  public static int shape_dash_line = 0x7f080751;

  public static int shape_disable = 0x7f080752;

  public static int shape_divider_other_login = 0x7f080753;

  public static int shape_grey3 = 0x7f080757;

  public static int shape_grey_97d1ff = 0x7f080758;

  public static int shape_grey_eeeeee = 0x7f080759;

  public static int shape_grey_normal = 0x7f08075a;

  /**
   * The eight shape_group_color_ entries are consecutive: color_i equals 0x7f08075d + i for i from
   * 0 to 7. For example, i = 3 gives 0x760, which is shape_group_color_3. The relation holds only
   * while no entry is inserted among them.
   */
  public static int shape_group_color_0 = 0x7f08075d;

  public static int shape_group_color_1 = 0x7f08075e;

  public static int shape_group_color_2 = 0x7f08075f;

  public static int shape_group_color_3 = 0x7f080760;

  public static int shape_group_color_4 = 0x7f080761;

  public static int shape_group_color_5 = 0x7f080762;

  public static int shape_group_color_6 = 0x7f080763;

  public static int shape_group_color_7 = 0x7f080764;

  /**
   * These four corner shapes use the same suffixes, in the same order, as
   * drawable_ripple_group_create_corner_*, at 0x765 to 0x768.
   */
  public static int shape_group_create_corner_bottom = 0x7f080765;

  public static int shape_group_create_corner_middle = 0x7f080766;

  public static int shape_group_create_corner_top = 0x7f080767;

  public static int shape_group_create_corner_whole = 0x7f080768;

  public static int shape_group_detail_card = 0x7f080769;

  public static int shape_group_info_title_indicator = 0x7f08076a;

  public static int shape_group_student_bottom_schedule = 0x7f08076b;

  public static int shape_group_teacher_tag = 0x7f08076c;

  public static int shape_hollow_blue1e6ee6 = 0x7f08076e;

  public static int shape_hollow_d5d5d5 = 0x7f08076f;

  public static int shape_hollow_dd4e40 = 0x7f080770;

  public static int shape_home_banner_title = 0x7f080771;

  public static int shape_homework_comment_vote_normal = 0x7f080773;

  public static int shape_homework_comment_vote_select = 0x7f080774;

  public static int shape_homework_voice_comment_play_background = 0x7f080775;

  public static int shape_imgtxt_add_child = 0x7f080778;

  public static int shape_imgtxt_add_child_split = 0x7f080779;

  public static int shape_imgtxt_replace_cover = 0x7f08077a;

  public static int shape_indicator_message = 0x7f08077b;

  public static int shape_line_top = 0x7f08077f;

  public static int shape_live_card_corner_normal = 0x7f080780;

  /**
   * Three red dot variants take 0x781 to 0x783: the base, _dp9 and _with_white_border.
   */
  public static int shape_message_red_dot = 0x7f080781;

  public static int shape_message_red_dot_dp9 = 0x7f080782;

  public static int shape_message_red_dot_with_white_border = 0x7f080783;

  public static int shape_msg_left = 0x7f080784;

  public static int shape_msg_right = 0x7f080785;

  public static int shape_photo_diy_textview_bg = 0x7f080786;

  public static int shape_rect_80494949_dp4 = 0x7f080788;

  public static int shape_rect_corner = 0x7f080789;

  public static int shape_rect_corner_4dp = 0x7f08078b;

  public static int shape_rect_d0d0d0 = 0x7f08078d;

  public static int shape_rect_dash_line = 0x7f08078e;

  public static int shape_rect_e0e0e0_dp4 = 0x7f08078f;

  public static int shape_rect_error = 0x7f080790;

  public static int shape_rect_f7424a = 0x7f080791;

  public static int shape_rect_fab400_dp2 = 0x7f080792;

  public static int shape_rect_line = 0x7f080793;

  public static int shape_rect_line_dp1d2 = 0x7f080794;

  /**
   * As in the ripple set, string order places _dp10 (0x795) before _dp4 (0x796) and _dp8 (0x797).
   */
  public static int shape_rect_white_corner_dp10 = 0x7f080795;

  public static int shape_rect_white_corner_dp4 = 0x7f080796;

  public static int shape_rect_white_corner_dp8 = 0x7f080797;

  public static int shape_red_circle = 0x7f080798;

  public static int shape_red_dot = 0x7f080799;

  public static int shape_search_element = 0x7f08079b;

  public static int shape_search_group = 0x7f08079c;

  public static int shape_search_home_work = 0x7f08079d;

  public static int shape_search_tag_homework_preview = 0x7f08079e;

  /**
   * Exam sort tags have _on (0x79f) and _un (0x7a0) forms, spelled as they stand.
   */
  public static int shape_select_tag_exam_sort_on = 0x7f08079f;

  public static int shape_select_tag_exam_sort_un = 0x7f0807a0;

  public static int shape_session_fixed_order_mode_open_tips = 0x7f0807a1;

  public static int shape_tablayout = 0x7f0807a8;

  public static int shape_tablayout_white = 0x7f0807a9;

  public static int shape_tag_blue_1677ff = 0x7f0807aa;

  /**
   * The shape_tag_ run covers 0x7aa to 0x7b4 without gaps. _checked and _normal pairs recur for
   * the separate_words variant.
   */
  public static int shape_tag_checked = 0x7f0807ab;

  public static int shape_tag_homework_ai_feedback_template = 0x7f0807ac;

  public static int shape_tag_homework_normal = 0x7f0807ad;

  public static int shape_tag_homework_preview = 0x7f0807ae;

  public static int shape_tag_homework_selected = 0x7f0807af;

  public static int shape_tag_keyword_normal_add = 0x7f0807b0;

  public static int shape_tag_keyword_selected_add = 0x7f0807b1;

  public static int shape_tag_normal = 0x7f0807b2;

  public static int shape_tag_separate_words_checked = 0x7f0807b3;

  public static int shape_tag_separate_words_normal = 0x7f0807b4;

  public static int shape_text_frame_green = 0x7f0807b5;

  public static int shape_text_frame_grey = 0x7f0807b6;

  public static int shape_text_frame_red = 0x7f0807b7;

  public static int shape_tiny_photo_diy = 0x7f0807b8;

  /**
   * Tiny photo rect frames and solids each have _disable and _select forms, at 0x7b9 to 0x7bc.
   */
  public static int shape_tiny_photo_rect_frame_disable = 0x7f0807b9;

  public static int shape_tiny_photo_rect_frame_select = 0x7f0807ba;

  public static int shape_tiny_photo_rect_solid_disable = 0x7f0807bb;

  public static int shape_tiny_photo_rect_solid_select = 0x7f0807bc;

  public static int shape_tiny_photo_select = 0x7f0807bd;

  public static int shape_transparent = 0x7f0807be;

  public static int shape_transparent_green_bg = 0x7f0807bf;

  public static int shape_udemy = 0x7f0807c0;

  public static int shape_yellow_circle = 0x7f0807c1;

  public static int shape_yellow_hollow_disable = 0x7f0807c2;

  public static int shape_yellow_hollow_normal = 0x7f0807c3;

  public static int shape_yellow_normal = 0x7f0807c4;

  /**
   * Several share_ entries have a _circle partner exactly one value above the base, for example
   * 0x7cf and 0x7d0. share_tiny and share_zhaopian have no such partner, so code must not build a
   * _circle name for every base.
   */
  public static int share_enroll = 0x7f0807c5;

  public static int share_icon_access_code = 0x7f0807c6;

  public static int share_icon_album = 0x7f0807c7;

  public static int share_icon_class = 0x7f0807c8;

  public static int share_icon_codeword = 0x7f0807c9;

  public static int share_icon_copy = 0x7f0807ca;

  public static int share_icon_mini_program = 0x7f0807cb;

  public static int share_icon_qr = 0x7f0807cc;

  public static int share_icon_wechat_circle = 0x7f0807cd;

  public static int share_icon_wechat_friend = 0x7f0807ce;

  public static int share_qiandao = 0x7f0807cf;

  public static int share_qiandao_circle = 0x7f0807d0;

  public static int share_taolun = 0x7f0807d1;

  public static int share_taolun_circle = 0x7f0807d2;

  public static int share_tiny = 0x7f0807d3;

  public static int share_tiwen = 0x7f0807d4;

  public static int share_tiwen_circle = 0x7f0807d5;

  public static int share_wenjuan = 0x7f0807d6;

  public static int share_wenjuan_circle = 0x7f0807d7;

  public static int share_youxi = 0x7f0807d8;

  public static int share_youxi_circle = 0x7f0807d9;

  public static int share_zhaopian = 0x7f0807da;

  /**
   * study_renwu_normal and its _raw partner take 0x7df and 0x7e0. The studytask_empty pair follows
   * at 0x7e1 and 0x7e2.
   */
  public static int study_renwu_normal = 0x7f0807df;

  public static int study_renwu_normal_raw = 0x7f0807e0;

  public static int studytask_empty = 0x7f0807e1;

  public static int studytask_empty_raw = 0x7f0807e2;

  public static int submission_clock_white_icon = 0x7f0807e3;

  public static int submission_time_clock_icon = 0x7f0807e4;

  /**
   * 33 values are skipped before this entry (0x806 − 0x7e4 − 1 = 0x21).
   */
  public static int umu_popup_background_mtrl_mult = 0x7f080806;

  public static int widget_shortcut_access_code = 0x7f080809;

  public static int widget_shortcut_arrow = 0x7f08080a;

  public static int widget_shortcut_course = 0x7f08080b;

  public static int widget_shortcut_scan = 0x7f08080c;

  /**
   * This is the largest value in the table: 0x7f08080d = 2131230720 + 2061 = 2131232781. Every
   * field lies between this value and 2131230839.
   */
  public static int widget_shortcut_task = 0x7f08080d;

  /**
   * The private constructor, together with the final class, keeps the table from being
   * instantiated or subclassed.
   */
  private R$drawable() {
  }
}
