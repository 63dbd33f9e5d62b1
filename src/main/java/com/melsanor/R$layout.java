/*
 * Holds 738 int identifiers, one per public static field, in the layout table of an Android R
 * class; code picks a layout by reading a field here and passing the value on. No method computes
 * anything: the field initializers fill the whole table when the class initializes. The private
 * constructor means the table is only ever reached through static access. The names are listed in
 * alphabetical order and the values rise strictly down the list, so every id is distinct and each
 * value matches at most one name.
 */
package com.melsanor;

/**
 * The class is final and its only constructor is private, so it has no instances and no
 * subclasses, and every field is read as R$layout.name. The fields are static but not final, so
 * Java does not treat them as compile-time constants. Each read goes to the field at run time, and
 * the first read triggers class initialization. None of them can appear as a case label in a
 * switch or as an annotation element value; such code has to compare them with if/else instead.
 */
public final class R$layout {
  /**
   * This is the lowest value in the table. 0x7f0d001e is 2131558430 in decimal: 0x7f0d is 32525,
   * and 32525 times 65536 is 2131558400, plus 0x1e, which is 30. Every literal below starts with
   * the same 0x7f0d prefix. Its leading hex digit 7 keeps the sign bit clear, so all 738 values
   * are positive ints and a check such as id > 0 holds for each of them.
   */
  public static int activity_accessibility_settings_enroll = 0x7f0d001e;
  public static int activity_accessibility_settings_group = 0x7f0d001f;
  public static int activity_accessibility_settings_session = 0x7f0d0020;
  public static int activity_account_manage = 0x7f0d0021;
  public static int activity_account_security = 0x7f0d0022;
  public static int activity_achievement = 0x7f0d0023;
  public static int activity_ai_audio_custom_layout = 0x7f0d0024;
  public static int activity_ai_gesture_record_layout = 0x7f0d0025;
  public static int activity_ai_header_view = 0x7f0d0026;
  public static int activity_ai_log = 0x7f0d0027;
  public static int activity_ai_micro_course_create = 0x7f0d0028;
  public static int activity_ai_report_preview = 0x7f0d0029;
  public static int activity_ai_video_bottom_business_layout = 0x7f0d002a;
  public static int activity_ai_video_face_check_child_layout = 0x7f0d002b;
  public static int activity_ai_video_layout = 0x7f0d002c;
  public static int activity_ai_video_left_bottom_business_layout = 0x7f0d002d;
  public static int activity_ai_video_text_zone_layout = 0x7f0d002e;
  public static int activity_ai_video_top_business_layout = 0x7f0d002f;
  public static int activity_article_attach = 0x7f0d0030;
  public static int activity_async_single_photo_browse = 0x7f0d0031;
  public static int activity_bind_result = 0x7f0d0032;
  public static int activity_caet_bind = 0x7f0d0033;
  /**
   * The value jumps from 0x7f0d0033 on the line above to 0x7f0d0036 here, a step of 3 rather than
   * 1. Gaps like this recur throughout the table, so the values are not a dense range. Adding an
   * offset to one field to reach its neighbour can land on a number that no field here holds, so
   * each layout has to be reached through its own field name.
   */
  public static int activity_chat_private_message = 0x7f0d0036;
  public static int activity_content_update = 0x7f0d0037;
  public static int activity_country_area_select = 0x7f0d0038;
  public static int activity_course_assign_set = 0x7f0d0039;
  public static int activity_course_leaderboard = 0x7f0d003a;
  public static int activity_course_remind_send = 0x7f0d003b;
  public static int activity_document_select = 0x7f0d003c;
  public static int activity_element_homework_submit_finish = 0x7f0d003d;
  public static int activity_element_photo_tiny_explain = 0x7f0d003e;
  public static int activity_element_photo_upload = 0x7f0d003f;
  public static int activity_element_show_homework = 0x7f0d0040;
  public static int activity_element_show_photo = 0x7f0d0041;
  public static int activity_email_send_show = 0x7f0d0042;
  public static int activity_enroll_audit = 0x7f0d0043;
  public static int activity_enroll_contact_info = 0x7f0d0044;
  public static int activity_enroll_create = 0x7f0d0045;
  public static int activity_enroll_list_invalid = 0x7f0d0046;
  public static int activity_enroll_set = 0x7f0d0047;
  /**
   * The value steps from 0x7f0d0047 above to 0x7f0d0049 here. The names run in alphabetical order,
   * compared character by character, and the values rise strictly with them; they never stay level
   * or fall back. As a result no two fields share a value, and a reverse lookup from an int finds
   * at most one matching name.
   */
  public static int activity_evaluate_ent_edit = 0x7f0d0049;
  public static int activity_evaluate_ent_show = 0x7f0d004a;
  public static int activity_evaluate_question_create = 0x7f0d004b;
  public static int activity_evaluate_question_show = 0x7f0d004c;
  public static int activity_fill_verify_code = 0x7f0d004d;
  public static int activity_flutter = 0x7f0d004e;
  /**
   * Here the step is 2, from 0x4e on the line above to 0x50. In decimal this field holds
   * 2131558480, which is 2131558400 plus 80. Code that logs or compares ids as plain decimals sees
   * these large positive numbers rather than the hex form written here.
   */
  public static int activity_full_video_player = 0x7f0d0050;
  public static int activity_gesture_record = 0x7f0d0051;
  public static int activity_gesture_record_end = 0x7f0d0052;
  public static int activity_group_certificate_browse = 0x7f0d0053;
  public static int activity_group_certificate_edit = 0x7f0d0054;
  public static int activity_group_detail = 0x7f0d0055;
  public static int activity_group_info = 0x7f0d0056;
  public static int activity_group_send = 0x7f0d0057;
  public static int activity_group_student_manage = 0x7f0d0058;
  public static int activity_home_zxinglib = 0x7f0d0059;
  public static int activity_homework_ai_expressive_setting = 0x7f0d005a;
  public static int activity_homework_ai_gesture_add = 0x7f0d005b;
  public static int activity_homework_ai_gesture_setting = 0x7f0d005c;
  public static int activity_homework_ai_key_word_setting = 0x7f0d005d;
  /**
   * The trailing digit is part of the name, not an index into anything.
   * activity_homework_ai_key_word_setting2 is a separate field whose value, 0x7f0d005e, is one
   * above its neighbour's 0x7f0d005d. Nothing in this class ties the two together beyond their
   * position, and a name that is a prefix of another always sorts first.
   */
  public static int activity_homework_ai_key_word_setting2 = 0x7f0d005e;
  public static int activity_homework_comment_people = 0x7f0d005f;
  public static int activity_homework_document_submit = 0x7f0d0060;
  public static int activity_homework_limit_score = 0x7f0d0061;
  public static int activity_homework_local_video_submit = 0x7f0d0062;
  public static int activity_homework_template_list = 0x7f0d0063;
  public static int activity_homework_video_submit = 0x7f0d0064;
  public static int activity_im_team_member_select = 0x7f0d0065;
  public static int activity_img_share = 0x7f0d0066;
  public static int activity_imgtxt_attach = 0x7f0d0067;
  public static int activity_imgtxt_create = 0x7f0d0068;
  public static int activity_learing_circle = 0x7f0d0069;
  public static int activity_live_edit = 0x7f0d006a;
  public static int activity_live_lib = 0x7f0d006b;
  public static int activity_live_show = 0x7f0d006c;
  public static int activity_login_global = 0x7f0d006d;
  public static int activity_login_home = 0x7f0d006e;
  /**
   * activity_message takes 0x7f0d0070, two above the 0x6e on the line above, so one value in
   * between has no field here. It also sorts ahead of activity_message_main on the next line
   * because it is a prefix of that name, and that keeps the two values consecutive at 0x70 and
   * 0x71.
   */
  public static int activity_message = 0x7f0d0070;
  public static int activity_message_main = 0x7f0d0071;
  public static int activity_mode_element_show_questionnaire = 0x7f0d0072;
  public static int activity_mode_element_show_talk = 0x7f0d0073;
  public static int activity_multi_homework_local_video_submit = 0x7f0d0074;
  public static int activity_multi_homework_record_video_submit = 0x7f0d0075;
  public static int activity_multi_line_edit = 0x7f0d0076;
  public static int activity_multi_state_recyclerview = 0x7f0d0077;
  public static int activity_myself_set_password = 0x7f0d0078;
  public static int activity_page_recyclerview = 0x7f0d0079;
  public static int activity_page_recyclerview_header_container = 0x7f0d007a;
  public static int activity_page_recyclerview_new = 0x7f0d007b;
  public static int activity_password_get_back = 0x7f0d007c;
  public static int activity_password_get_back_result = 0x7f0d007d;
  public static int activity_password_get_back_select = 0x7f0d007e;
  public static int activity_perfect_info_base = 0x7f0d007f;
  public static int activity_permission_visit = 0x7f0d0080;
  public static int activity_phase_evaluation_edit = 0x7f0d0081;
  public static int activity_phone_bind = 0x7f0d0082;
  public static int activity_photo_audit = 0x7f0d0083;
  public static int activity_photo_browse = 0x7f0d0084;
  /**
   * This name sorts between activity_photo_browse and activity_photo_browse_desc because the
   * character '4' (0x34) comes before 'd' (0x64). Its value 0x7f0d0085 falls between 0x84 and 0x86
   * to match. A digit inside a name therefore places an entry by character code, not by its
   * numeric meaning.
   */
  public static int activity_photo_browse_4_private_message = 0x7f0d0085;
  public static int activity_photo_browse_desc = 0x7f0d0086;
  public static int activity_photo_browse_details = 0x7f0d0087;
  public static int activity_photo_browse_question = 0x7f0d0088;
  public static int activity_photo_browse_with_delete = 0x7f0d0089;
  public static int activity_photo_browse_with_desc = 0x7f0d008a;
  public static int activity_photo_browse_with_watch_raw = 0x7f0d008b;
  public static int activity_photo_choose = 0x7f0d008c;
  public static int activity_photo_choose_preview = 0x7f0d008d;
  public static int activity_photo_comment_details = 0x7f0d008e;
  public static int activity_photo_diy = 0x7f0d008f;
  public static int activity_photo_preview = 0x7f0d0090;
  public static int activity_playable_homework_comment = 0x7f0d0091;
  public static int activity_playable_homework_detail = 0x7f0d0092;
  public static int activity_preview_course_leaderboard = 0x7f0d0093;
  public static int activity_product_introduce = 0x7f0d0094;
  public static int activity_qr_code_preview = 0x7f0d0095;
  public static int activity_qrcode_scan = 0x7f0d0096;
  public static int activity_qrcode_scan_to_display = 0x7f0d0097;
  public static int activity_question_preview = 0x7f0d0098;
  public static int activity_record = 0x7f0d0099;
  public static int activity_register = 0x7f0d009a;
  public static int activity_repeat_learning_course_list = 0x7f0d009b;
  public static int activity_score_setting_mould = 0x7f0d009c;
  public static int activity_search_group_create = 0x7f0d009d;
  public static int activity_search_group_element = 0x7f0d009e;
  public static int activity_search_list = 0x7f0d009f;
  public static int activity_session_create_audio_guide = 0x7f0d00a0;
  public static int activity_session_create_audio_photo = 0x7f0d00a1;
  public static int activity_session_create_filpchart = 0x7f0d00a2;
  public static int activity_session_document = 0x7f0d00a3;
  public static int activity_session_enroll_explain_create = 0x7f0d00a4;
  public static int activity_session_exam = 0x7f0d00a5;
  public static int activity_session_exam_create = 0x7f0d00a6;
  public static int activity_session_exam_level_type = 0x7f0d00a7;
  public static int activity_session_homework = 0x7f0d00a8;
  /**
   * activity_session_in, at 0x7f0d00a9, sits after activity_session_homework (0xa8) and before
   * activity_session_preview (0xaa), because 'i' falls between 'h' and 'p'. Only the first
   * differing character counts, so a short name is not placed ahead of longer ones.
   */
  public static int activity_session_in = 0x7f0d00a9;
  public static int activity_session_preview = 0x7f0d00aa;
  public static int activity_session_questionnaire = 0x7f0d00ab;
  public static int activity_session_questionnaire_create = 0x7f0d00ac;
  public static int activity_session_show_discuss = 0x7f0d00ad;
  public static int activity_session_show_multi_list = 0x7f0d00ae;
  public static int activity_session_show_single_list = 0x7f0d00af;
  public static int activity_session_show_tiny = 0x7f0d00b0;
  public static int activity_session_subject_create = 0x7f0d00b1;
  public static int activity_session_tq = 0x7f0d00b2;
  public static int activity_session_tq_content = 0x7f0d00b3;
  public static int activity_set_share = 0x7f0d00b4;
  public static int activity_single_enroll_contact_info = 0x7f0d00b5;
  public static int activity_single_line_edit = 0x7f0d00b6;
  public static int activity_small_video_player = 0x7f0d00b7;
  public static int activity_sort = 0x7f0d00b8;
  public static int activity_student_detail_show = 0x7f0d00b9;
  public static int activity_student_enroll_detail = 0x7f0d00ba;
  public static int activity_study_program = 0x7f0d00bb;
  public static int activity_tiny_comment = 0x7f0d00bc;
  public static int activity_tiny_course_data = 0x7f0d00bd;
  public static int activity_tiny_data_award = 0x7f0d00be;
  public static int activity_tiny_data_graduate_set = 0x7f0d00bf;
  public static int activity_tiny_enroll_cost_set = 0x7f0d00c0;
  public static int activity_tiny_reply = 0x7f0d00c1;
  public static int activity_tiny_session_create = 0x7f0d00c2;
  public static int activity_version_choose = 0x7f0d00c3;
  public static int activity_video_choose_session = 0x7f0d00c4;
  public static int activity_video_record_end = 0x7f0d00c5;
  public static int activity_video_record_end_without_asr = 0x7f0d00c6;
  public static int activity_video_record_limit = 0x7f0d00c7;
  public static int activity_webview = 0x7f0d00c8;
  public static int activity_webview_preview = 0x7f0d00c9;
  public static int activity_webview_viewpager = 0x7f0d00ca;
  /**
   * The first adapter_ entry continues straight on from the last activity_ entry: 0x7f0d00ca
   * above, 0x7f0d00cb here. The numbering does not restart or jump for a new prefix. Neighbouring
   * prefixes meet at adjacent values, and code cannot tell which prefix a name has from a fixed
   * value boundary.
   */
  public static int adapter_account = 0x7f0d00cb;
  public static int adapter_account_add = 0x7f0d00cc;
  public static int adapter_account_platform = 0x7f0d00cd;
  public static int adapter_answer_exam_text_area = 0x7f0d00ce;
  public static int adapter_area_country_item = 0x7f0d00cf;
  public static int adapter_area_item = 0x7f0d00d0;
  public static int adapter_bottom_sheet_examination_answer = 0x7f0d00d1;
  public static int adapter_bottom_sheet_list_item = 0x7f0d00d2;
  public static int adapter_bottom_sheet_list_select = 0x7f0d00d3;
  public static int adapter_certificate_student_item = 0x7f0d00d4;
  public static int adapter_chat_list = 0x7f0d00d5;
  public static int adapter_comment_people_data = 0x7f0d00d6;
  public static int adapter_comment_people_title = 0x7f0d00d7;
  public static int adapter_country_area_select = 0x7f0d00d8;
  public static int adapter_course_data_chart_item_base = 0x7f0d00d9;
  public static int adapter_course_data_chart_item_participate = 0x7f0d00da;
  public static int adapter_course_data_chart_item_satisfaction = 0x7f0d00db;
  public static int adapter_course_data_chart_item_upvote = 0x7f0d00dc;
  public static int adapter_course_data_normal_head = 0x7f0d00dd;
  public static int adapter_course_data_participate_head = 0x7f0d00de;
  public static int adapter_course_leaderboard = 0x7f0d00df;
  /**
   * The value steps from 0x7f0d00df to 0x7f0d00e2, a gap of 3. adapter_dialog_item_simple follows
   * adapter_course_leaderboard because 'd' comes after 'c', and the two values between them have
   * no field in this class.
   */
  public static int adapter_dialog_item_simple = 0x7f0d00e2;
  public static int adapter_drag = 0x7f0d00e3;
  public static int adapter_element_document_select = 0x7f0d00e4;
  public static int adapter_element_show_add_homework_head = 0x7f0d00e5;
  public static int adapter_element_show_head_base = 0x7f0d00e6;
  public static int adapter_element_show_head_homework = 0x7f0d00e7;
  public static int adapter_element_show_head_homework_recommend = 0x7f0d00e8;
  public static int adapter_element_show_head_homework_student = 0x7f0d00e9;
  public static int adapter_element_show_head_requirements = 0x7f0d00ea;
  public static int adapter_element_show_photo_item = 0x7f0d00eb;
  public static int adapter_element_talk_item = 0x7f0d00ec;
  public static int adapter_emoji_item = 0x7f0d00ed;
  public static int adapter_enroll_edit_head = 0x7f0d00ee;
  public static int adapter_enroll_edit_info = 0x7f0d00ef;
  public static int adapter_enroll_edit_more_info = 0x7f0d00f0;
  public static int adapter_enroll_student_show_head = 0x7f0d00f1;
  public static int adapter_enroll_student_show_section = 0x7f0d00f2;
  public static int adapter_exam_difficulty = 0x7f0d00f3;
  public static int adapter_exam_question_show_area_head = 0x7f0d00f4;
  public static int adapter_exam_rank = 0x7f0d00f5;
  /**
   * The step here is 3, from 0x7f0d00f5 to 0x7f0d00f8. Over this stretch, 0x7f0d001e at the top to
   * 0x7f0d00f8 is 218 values, and only a little over 200 fields use them. That spread is why ids
   * cannot be treated as positions in the list.
   */
  public static int adapter_gesture_add_item = 0x7f0d00f8;
  public static int adapter_group_certificate = 0x7f0d00f9;
  public static int adapter_group_certificate_caet = 0x7f0d00fa;
  public static int adapter_group_certificate_enterprise = 0x7f0d00fb;
  public static int adapter_group_certificate_group = 0x7f0d00fc;
  public static int adapter_group_chapter_student = 0x7f0d00fd;
  public static int adapter_group_chapter_teacher = 0x7f0d00fe;
  public static int adapter_group_create_card = 0x7f0d00ff;
  public static int adapter_group_create_card_enterprise = 0x7f0d0100;
  public static int adapter_group_create_card_enterprise_more = 0x7f0d0101;
  public static int adapter_group_create_list = 0x7f0d0102;
  public static int adapter_group_element_inner = 0x7f0d0103;
  public static int adapter_group_element_outer = 0x7f0d0104;
  public static int adapter_group_enroll = 0x7f0d0105;
  public static int adapter_group_list_top = 0x7f0d0106;
  public static int adapter_group_operate = 0x7f0d0107;
  public static int adapter_group_overdue = 0x7f0d0108;
  public static int adapter_group_participate_card = 0x7f0d0109;
  public static int adapter_group_rank = 0x7f0d010a;
  public static int adapter_group_rank_head_card = 0x7f0d010b;
  public static int adapter_group_select = 0x7f0d010c;
  public static int adapter_group_statistics = 0x7f0d010d;
  public static int adapter_group_statistics_long = 0x7f0d010e;
  public static int adapter_group_student_footer = 0x7f0d010f;
  public static int adapter_group_student_header = 0x7f0d0110;
  public static int adapter_group_study_schedule = 0x7f0d0111;
  public static int adapter_group_top = 0x7f0d0112;
  public static int adapter_group_top_without_cover = 0x7f0d0113;
  public static int adapter_group_un_attendance = 0x7f0d0114;
  public static int adapter_hear_about_us_item = 0x7f0d0115;
  public static int adapter_homework_comment_head = 0x7f0d0116;
  public static int adapter_homework_comment_success_head = 0x7f0d0117;
  public static int adapter_homework_create_img_pick_add = 0x7f0d0118;
  public static int adapter_homework_create_img_pick_pic = 0x7f0d0119;
  public static int adapter_homework_img_pick = 0x7f0d011a;
  public static int adapter_homework_show = 0x7f0d011b;
  public static int adapter_homework_template_card = 0x7f0d011c;
  public static int adapter_homework_template_title = 0x7f0d011d;
  public static int adapter_imgtxt_add = 0x7f0d011e;
  public static int adapter_imgtxt_head = 0x7f0d011f;
  public static int adapter_imgtxt_img = 0x7f0d0120;
  public static int adapter_imgtxt_txt = 0x7f0d0121;
  public static int adapter_knowledge_points_tags = 0x7f0d0122;
  /**
   * adapter_level_comment takes 0x7f0d0124, two above 0x122 on the line above. A loop that walks
   * values one by one from the first adapter_ id would hit 0x123, which has no field here, before
   * reaching this one.
   */
  public static int adapter_level_comment = 0x7f0d0124;
  public static int adapter_live_lib_element = 0x7f0d0125;
  public static int adapter_live_lib_image = 0x7f0d0126;
  public static int adapter_live_show_foot = 0x7f0d0127;
  public static int adapter_message_base = 0x7f0d0128;
  public static int adapter_message_bg_simple_text = 0x7f0d0129;
  public static int adapter_message_bottom_info = 0x7f0d012a;
  public static int adapter_message_button = 0x7f0d012b;
  public static int adapter_message_enroll = 0x7f0d012c;
  public static int adapter_message_head = 0x7f0d012d;
  public static int adapter_message_img_txt = 0x7f0d012e;
  public static int adapter_message_invite_enterprise = 0x7f0d012f;
  public static int adapter_message_last_private = 0x7f0d0130;
  public static int adapter_message_learning_task_notification = 0x7f0d0131;
  public static int adapter_message_line_grey = 0x7f0d0132;
  public static int adapter_message_line_yellow = 0x7f0d0133;
  public static int adapter_message_mark_all_read = 0x7f0d0134;
  public static int adapter_message_normal = 0x7f0d0135;
  public static int adapter_message_people_card = 0x7f0d0136;
  public static int adapter_message_photo_submit = 0x7f0d0137;
  public static int adapter_message_reply_text = 0x7f0d0138;
  public static int adapter_message_reply_vote = 0x7f0d0139;
  public static int adapter_message_reply_vote_nesting_card = 0x7f0d013a;
  public static int adapter_message_simple_text = 0x7f0d013b;
  /**
   * adapter_message_simple_text_single_button, at 0x13c, sits between simple_text (0x13b) and
   * single_button (0x13d). At the first difference, 'm' in simple comes before 'n' in single, so a
   * longer name with a shared prefix stays beside its shorter partner.
   */
  public static int adapter_message_simple_text_single_button = 0x7f0d013c;
  public static int adapter_message_single_button = 0x7f0d013d;
  public static int adapter_message_study_task = 0x7f0d013e;
  public static int adapter_message_talk_submit = 0x7f0d013f;
  public static int adapter_message_text = 0x7f0d0140;
  public static int adapter_message_tiny_reply = 0x7f0d0141;
  /**
   * adapter_msg_base follows adapter_message_tiny_reply because, after "adapter_m", 'e' sorts
   * before 's'. Its value 0x7f0d0142 is exactly one step after 0x141, so no gap separates the
   * adapter_message_ names from the adapter_msg_ names.
   */
  public static int adapter_msg_base = 0x7f0d0142;
  public static int adapter_msg_fetch_more = 0x7f0d0143;
  public static int adapter_msg_img = 0x7f0d0144;
  public static int adapter_msg_sticker = 0x7f0d0145;
  public static int adapter_msg_text = 0x7f0d0146;
  public static int adapter_msg_unrecognized = 0x7f0d0147;
  public static int adapter_multi_video_record_submit_head = 0x7f0d0148;
  public static int adapter_order_item = 0x7f0d0149;
  public static int adapter_people = 0x7f0d014a;
  public static int adapter_photo_choose_camera = 0x7f0d014b;
  public static int adapter_photo_upload_item = 0x7f0d014c;
  public static int adapter_ppt_template_select = 0x7f0d014d;
  public static int adapter_question_answer_other_detail_head = 0x7f0d014e;
  public static int adapter_question_option_other_detail = 0x7f0d014f;
  public static int adapter_question_photo = 0x7f0d0150;
  public static int adapter_question_show_answer = 0x7f0d0151;
  public static int adapter_question_show_answer_explain = 0x7f0d0152;
  public static int adapter_question_show_answer_other = 0x7f0d0153;
  public static int adapter_question_show_exam_text_area = 0x7f0d0154;
  public static int adapter_question_show_exam_text_area_detail_head = 0x7f0d0155;
  public static int adapter_question_show_exam_text_area_statistical = 0x7f0d0156;
  public static int adapter_question_show_fill_blank = 0x7f0d0157;
  public static int adapter_question_show_fill_blank_detail_head = 0x7f0d0158;
  public static int adapter_question_show_num = 0x7f0d0159;
  public static int adapter_question_show_paragraph = 0x7f0d015a;
  public static int adapter_question_show_right_answer = 0x7f0d015b;
  public static int adapter_question_show_scoring_rule = 0x7f0d015c;
  public static int adapter_question_show_text_area = 0x7f0d015d;
  public static int adapter_select_item = 0x7f0d015e;
  public static int adapter_select_keyword_mode_item = 0x7f0d015f;
  public static int adapter_session_ent_edit_item = 0x7f0d0160;
  public static int adapter_session_ent_show_item = 0x7f0d0161;
  public static int adapter_session_exam_item = 0x7f0d0162;
  public static int adapter_session_exam_item_in_module = 0x7f0d0163;
  public static int adapter_session_gridview_item = 0x7f0d0164;
  public static int adapter_session_questionnaire_item = 0x7f0d0165;
  public static int adapter_session_select = 0x7f0d0166;
  public static int adapter_session_show_count_head = 0x7f0d0167;
  public static int adapter_session_show_game = 0x7f0d0168;
  public static int adapter_session_show_head = 0x7f0d0169;
  public static int adapter_session_show_head_exam = 0x7f0d016a;
  public static int adapter_session_show_head_meeting = 0x7f0d016b;
  public static int adapter_session_show_head_new = 0x7f0d016c;
  public static int adapter_session_show_head_questionnaire = 0x7f0d016d;
  public static int adapter_session_show_photo_empty = 0x7f0d016e;
  public static int adapter_session_show_photo_head = 0x7f0d016f;
  public static int adapter_session_show_talk_empty = 0x7f0d0170;
  public static int adapter_session_show_talk_empty_shield = 0x7f0d0171;
  public static int adapter_session_show_talk_info = 0x7f0d0172;
  public static int adapter_session_show_talk_operate = 0x7f0d0173;
  public static int adapter_session_show_talk_search = 0x7f0d0174;
  public static int adapter_session_show_tiny_operate = 0x7f0d0175;
  public static int adapter_session_un_attendance = 0x7f0d0176;
  public static int adapter_show_photo_item_bar = 0x7f0d0177;
  public static int adapter_sign_in_student_show_head = 0x7f0d0178;
  public static int adapter_sign_in_student_show_section = 0x7f0d0179;
  public static int adapter_single_session_participate_card = 0x7f0d017a;
  public static int adapter_sticker_picker_view = 0x7f0d017b;
  public static int adapter_student_audit_attendance = 0x7f0d017c;
  public static int adapter_student_audit_enroll = 0x7f0d017d;
  public static int adapter_team_pk_entry = 0x7f0d017e;
  public static int adapter_tiny_course_satisfy_foot = 0x7f0d017f;
  public static int adapter_tiny_course_satisfy_head = 0x7f0d0180;
  public static int adapter_tiny_explain_photo = 0x7f0d0181;
  public static int adapter_tiny_explain_question = 0x7f0d0182;
  public static int adapter_tiny_group_create = 0x7f0d0183;
  public static int adapter_tiny_group_ranking_item = 0x7f0d0184;
  public static int adapter_tiny_participants_graduate_foot = 0x7f0d0185;
  public static int adapter_tiny_participants_graduate_head = 0x7f0d0186;
  public static int adapter_tiny_participants_graduate_item = 0x7f0d0187;
  public static int adapter_tiny_photo = 0x7f0d0188;
  public static int adapter_tiny_photo_diy = 0x7f0d0189;
  public static int adapter_tiny_session_foot = 0x7f0d018a;
  public static int adapter_tiny_session_head = 0x7f0d018b;
  public static int adapter_tiny_session_satisfy_comment = 0x7f0d018c;
  public static int adapter_tiny_session_student = 0x7f0d018d;
  public static int adapter_title = 0x7f0d018e;
  public static int adapter_video = 0x7f0d018f;
  public static int adapter_video_choose_local_content = 0x7f0d0190;
  public static int adapter_video_homework_submit_add = 0x7f0d0191;
  public static int adapter_video_homework_submit_bottom = 0x7f0d0192;
  public static int adapter_video_homework_submit_empty = 0x7f0d0193;
  public static int adapter_video_homework_submit_head = 0x7f0d0194;
  public static int adapter_video_homework_submit_image = 0x7f0d0195;
  /**
   * adapter_video_homework_submit_image closes the adapter_ names at 0x7f0d0195, and
   * ai_audio_set_item_layout takes the next value, 0x7f0d0196. The prefix adapter_ sorts before
   * ai_ because 'd' comes before 'i'.
   */
  public static int ai_audio_set_item_layout = 0x7f0d0196;
  public static int ai_hbanner_layout = 0x7f0d0197;
  public static int ai_htext_item = 0x7f0d0198;
  public static int ai_video_bg_hbanner_item = 0x7f0d019a;
  /**
   * The step from 0x7f0d019a on the line above to 0x7f0d01c6 here is 0x2c, or 44, the widest so
   * far. No field here holds any of the 43 values in between, so an int taken from that range does
   * not resolve to a name in this class.
   */
  public static int custom_dialog_live_skey = 0x7f0d01c6;
  public static int custom_dialog_read_daily_login = 0x7f0d01c7;
  public static int custom_dialog_read_user_custom = 0x7f0d01c8;
  public static int custom_dialog_read_user_level = 0x7f0d01c9;
  public static int custom_dialog_read_user_medal = 0x7f0d01ca;
  public static int dialog_caet_complete_course = 0x7f0d01e4;
  public static int dialog_caet_received = 0x7f0d01e5;
  public static int dialog_class_limit_remind = 0x7f0d01e6;
  public static int dialog_codeword_common = 0x7f0d01e7;
  public static int dialog_collect_course_template = 0x7f0d01e8;
  public static int dialog_collect_session_template = 0x7f0d01e9;
  public static int dialog_content = 0x7f0d01ea;
  /**
   * The value moves from 0x7f0d01ea to 0x7f0d01ec, so one value is skipped between dialog_content
   * and this longer name that starts with it. The prefix rule still holds: dialog_content sorts
   * first.
   */
  public static int dialog_content_with_element_icon_title = 0x7f0d01ec;
  public static int dialog_content_with_icon_title = 0x7f0d01ed;
  public static int dialog_group_create_success_guide = 0x7f0d01ef;
  public static int dialog_group_rank_add_points = 0x7f0d01f0;
  public static int dialog_group_submit = 0x7f0d01f1;
  public static int dialog_homepage_new_user_guide = 0x7f0d01f3;
  public static int dialog_homework_ai_detail = 0x7f0d01f4;
  public static int dialog_presentation_review = 0x7f0d01f6;
  public static int dialog_register_success = 0x7f0d01f7;
  public static int dialog_session_fixed_order_mode_open_tips = 0x7f0d01f9;
  public static int dialog_session_homework_set_score = 0x7f0d01fa;
  public static int dialog_session_set_point = 0x7f0d01fb;
  /**
   * dialog_template_1 has the only bare numeric suffix among the dialog_ names, at 0x7f0d01fc. No
   * _2 or other numbered sibling follows it; the next field,
   * dialog_wechat_bind_phone_merge_type_select, is at 0x7f0d01fd.
   */
  public static int dialog_template_1 = 0x7f0d01fc;
  public static int dialog_wechat_bind_phone_merge_type_select = 0x7f0d01fd;
  /**
   * The value steps from 0x7f0d01fd to 0x7f0d020f, a gap of 0x12, or 18. The fragment_ names start
   * here and continue in alphabetical order with single steps until the next gap.
   */
  public static int fragment_ai_audio_create = 0x7f0d020f;
  public static int fragment_ai_audio_edit_content_layout = 0x7f0d0210;
  public static int fragment_ai_audio_effect_settings_content_layout = 0x7f0d0211;
  public static int fragment_ai_audio_upload_icon = 0x7f0d0212;
  public static int fragment_bind_phone_failure = 0x7f0d0213;
  public static int fragment_bind_phone_success = 0x7f0d0214;
  public static int fragment_bind_wechat_failure = 0x7f0d0215;
  public static int fragment_bind_wechat_success = 0x7f0d0216;
  public static int fragment_enroll_detail_show = 0x7f0d0218;
  public static int fragment_group = 0x7f0d0219;
  public static int fragment_group_create = 0x7f0d021a;
  public static int fragment_home_main = 0x7f0d021b;
  public static int fragment_homework_ai_report = 0x7f0d021c;
  public static int fragment_homework_blockword_setting = 0x7f0d021d;
  public static int fragment_homework_keyword_setting = 0x7f0d021e;
  /**
   * The value moves from 0x7f0d021e to 0x7f0d0222, leaving three values between
   * fragment_homework_keyword_setting and fragment_live_show without a field here.
   */
  public static int fragment_live_show = 0x7f0d0222;
  public static int fragment_message = 0x7f0d0223;
  public static int fragment_message_dynamic = 0x7f0d0224;
  public static int fragment_message_message = 0x7f0d0225;
  public static int fragment_message_with_private_message_close = 0x7f0d0226;
  public static int fragment_message_with_private_message_open = 0x7f0d0227;
  public static int fragment_page_recyclerview = 0x7f0d0228;
  public static int fragment_page_recyclerview_new = 0x7f0d0229;
  public static int fragment_perfect_base = 0x7f0d022a;
  public static int fragment_photo_audit = 0x7f0d022b;
  public static int fragment_profile = 0x7f0d022c;
  public static int fragment_recyclerview = 0x7f0d022d;
  public static int fragment_score_submit = 0x7f0d022e;
  public static int fragment_session_exam_p_create = 0x7f0d022f;
  public static int fragment_session_exam_q_multi_right_create = 0x7f0d0230;
  public static int fragment_session_exam_q_open_right_create = 0x7f0d0231;
  public static int fragment_session_exam_q_set_create = 0x7f0d0232;
  public static int fragment_session_exam_q_title_create = 0x7f0d0233;
  public static int fragment_session_questionnaire_num = 0x7f0d0234;
  public static int fragment_session_questionnaire_num2 = 0x7f0d0235;
  public static int fragment_session_questionnaire_open = 0x7f0d0236;
  public static int fragment_session_questionnaire_options = 0x7f0d0237;
  public static int fragment_session_questionnaire_super = 0x7f0d0238;
  public static int fragment_session_select = 0x7f0d0239;
  public static int fragment_student_detail_show = 0x7f0d023a;
  public static int fragment_talk_comment = 0x7f0d023c;
  public static int fragment_tiny_participants_graduate = 0x7f0d023d;
  public static int fragment_tiny_participants_ranking = 0x7f0d023e;
  public static int fragment_tiny_show = 0x7f0d023f;
  public static int fragment_video_choose_local = 0x7f0d0240;
  public static int fragment_video_choose_net = 0x7f0d0241;
  public static int fragment_web_with_actionbar = 0x7f0d0242;
  public static int fragment_webview = 0x7f0d0243;
  public static int group_detail_basic_user_notify_item = 0x7f0d0244;
  public static int group_mini_program_share_activity = 0x7f0d0245;
  public static int group_share_cell_mini_program = 0x7f0d0246;
  /**
   * The value steps from 0x7f0d0246 to 0x7f0d02a7, a difference of 0x61, or 97, the largest in the
   * table. The include_ names begin here, and none of the 96 values in between maps to a field.
   */
  public static int include_adapter_message_content = 0x7f0d02a7;
  public static int include_adapter_message_head = 0x7f0d02a8;
  public static int include_adapter_message_photo = 0x7f0d02a9;
  public static int include_adapter_message_reply = 0x7f0d02aa;
  public static int include_ai_answer_key_word_layout = 0x7f0d02ab;
  public static int include_ai_audio_slides_edit = 0x7f0d02ac;
  /**
   * The step here is 3, from 0x7f0d02ac to 0x7f0d02af. Gaps inside one prefix, as here between two
   * include_ names, are as common as gaps between prefixes, so no prefix group forms an unbroken
   * block.
   */
  public static int include_bottom_button_group_display = 0x7f0d02af;
  public static int include_bottom_button_question_three_tablet = 0x7f0d02b0;
  public static int include_bridge_framelayout = 0x7f0d02b4;
  public static int include_comment_operate_audit = 0x7f0d02b5;
  public static int include_comment_operate_normal = 0x7f0d02b6;
  public static int include_comment_operate_shield = 0x7f0d02b7;
  public static int include_comment_record_reply = 0x7f0d02b8;
  public static int include_comment_slide_section = 0x7f0d02b9;
  public static int include_cooperare_circle_layout = 0x7f0d02ba;
  public static int include_course_detail_info_layout_align = 0x7f0d02bb;
  public static int include_course_detail_info_layout_normal = 0x7f0d02bc;
  public static int include_create_group_item_bottom = 0x7f0d02bd;
  public static int include_create_group_item_top_color = 0x7f0d02be;
  public static int include_element_item_head = 0x7f0d02bf;
  public static int include_element_item_in_head = 0x7f0d02c0;
  public static int include_element_show_photo_image_item = 0x7f0d02c1;
  public static int include_element_show_photo_tiny_explain = 0x7f0d02c2;
  public static int include_empty_chat_list = 0x7f0d02c4;
  public static int include_empty_group_create_list = 0x7f0d02c5;
  public static int include_empty_group_participate_list = 0x7f0d02c6;
  public static int include_empty_wrap = 0x7f0d02c7;
  public static int include_enroll_switch = 0x7f0d02c8;
  public static int include_evaluate_template_item_head_create = 0x7f0d02cb;
  public static int include_evaluate_template_item_head_preview = 0x7f0d02cc;
  public static int include_evaluate_template_preview_head = 0x7f0d02cd;
  public static int include_exam_answer_right_layout = 0x7f0d02ce;
  public static int include_exam_question_select_statistical = 0x7f0d02cf;
  public static int include_exam_text_area_count_result = 0x7f0d02d0;
  public static int include_expressive_preview_ai_analysis = 0x7f0d02d1;
  public static int include_fill_blank_count_result = 0x7f0d02d2;
  public static int include_fl_visit_permission = 0x7f0d02d3;
  public static int include_graduate_set = 0x7f0d02d4;
  public static int include_group_board_head_main = 0x7f0d02d5;
  public static int include_group_board_head_minor = 0x7f0d02d6;
  public static int include_group_info_title_indicator = 0x7f0d02d7;
  public static int include_guide_card = 0x7f0d02d8;
  public static int include_header_count = 0x7f0d02da;
  public static int include_header_more = 0x7f0d02db;
  public static int include_header_photo = 0x7f0d02dd;
  public static int include_header_video_homework_end = 0x7f0d02de;
  public static int include_homework_ai_feedback_template_item = 0x7f0d02e0;
  public static int include_homework_comment_bottom_private = 0x7f0d02e1;
  public static int include_homework_comment_bottom_vote = 0x7f0d02e2;
  public static int include_homework_limit = 0x7f0d02e3;
  public static int include_homework_show_head_keywords = 0x7f0d02e4;
  public static int include_homework_show_head_my_homework = 0x7f0d02e5;
  public static int include_homework_show_head_video_example = 0x7f0d02e6;
  public static int include_homework_video_ai_analysis = 0x7f0d02e7;
  public static int include_imgtxt_edit_operate = 0x7f0d02e8;
  public static int include_message_bottom_operate_photo_submit = 0x7f0d02e9;
  public static int include_message_bottom_operate_reply_vote = 0x7f0d02ea;
  public static int include_message_bottom_operate_talk_submit = 0x7f0d02eb;
  public static int include_message_card = 0x7f0d02ec;
  public static int include_message_nesting_card = 0x7f0d02ed;
  public static int include_message_people_card = 0x7f0d02ee;
  public static int include_message_single_button = 0x7f0d02ef;
  public static int include_mine_un_submit_homework = 0x7f0d02f0;
  public static int include_photo_choose_bottom = 0x7f0d02f1;
  public static int include_photo_manage_horizontal_layout = 0x7f0d02f2;
  public static int include_photo_manage_vertical_layout = 0x7f0d02f3;
  public static int include_practice_again_bottom = 0x7f0d02f4;
  public static int include_practice_submit_bottom = 0x7f0d02f5;
  public static int include_preview_logo = 0x7f0d02f6;
  public static int include_profile_data = 0x7f0d02f7;
  public static int include_profile_head = 0x7f0d02f8;
  public static int include_question_answer_explain = 0x7f0d02f9;
  public static int include_question_answer_layout = 0x7f0d02fa;
  public static int include_question_exam_title_layout = 0x7f0d02fb;
  public static int include_question_fill_blank_right_answer = 0x7f0d02fc;
  public static int include_question_header = 0x7f0d02fd;
  public static int include_question_header_with_img = 0x7f0d02fe;
  public static int include_question_option_right_answer = 0x7f0d02ff;
  public static int include_questionnaire_preference = 0x7f0d0300;
  public static int include_reply = 0x7f0d0301;
  public static int include_reply_for_comment = 0x7f0d0302;
  public static int include_search_session_homework = 0x7f0d0303;
  public static int include_select_edit_item = 0x7f0d0304;
  public static int include_session_comment_operate_single_line = 0x7f0d0305;
  public static int include_session_comment_operate_two_line = 0x7f0d0306;
  public static int include_session_comment_title = 0x7f0d0307;
  public static int include_session_exam_answer_select = 0x7f0d0308;
  public static int include_session_head_document = 0x7f0d0309;
  public static int include_session_head_title = 0x7f0d030a;
  public static int include_session_head_title_type = 0x7f0d030b;
  public static int include_session_head_title_with_icon = 0x7f0d030c;
  public static int include_session_head_type_edit = 0x7f0d030d;
  public static int include_session_photo_drag_head = 0x7f0d030e;
  public static int include_session_question_answer_other = 0x7f0d030f;
  public static int include_session_question_type_layout = 0x7f0d0310;
  public static int include_session_set_preference = 0x7f0d0311;
  public static int include_session_set_preference_audio_video = 0x7f0d0312;
  public static int include_session_show_head_ai_audio_slides = 0x7f0d0313;
  public static int include_session_show_head_article = 0x7f0d0314;
  public static int include_session_show_head_document = 0x7f0d0315;
  public static int include_session_show_head_imgtxt = 0x7f0d0316;
  public static int include_session_show_head_other = 0x7f0d0317;
  public static int include_session_show_head_tiny = 0x7f0d0318;
  public static int include_session_show_session_type = 0x7f0d0319;
  public static int include_session_show_session_type_with_edit = 0x7f0d031a;
  public static int include_session_tag = 0x7f0d031b;
  public static int include_set_require_layout = 0x7f0d031c;
  public static int include_set_wzkc_layout = 0x7f0d031d;
  public static int include_show_document_head = 0x7f0d031e;
  public static int include_submission_time_item = 0x7f0d031f;
  public static int include_submission_time_layout = 0x7f0d0320;
  public static int include_user_achievement_layout = 0x7f0d0321;
  public static int include_video_clip_delete_layout = 0x7f0d0322;
  public static int include_video_record_end_slide_section = 0x7f0d0323;
  public static int include_video_session_create_video_replace = 0x7f0d0324;
  public static int inflater_area = 0x7f0d0325;
  public static int inflater_course_category_tag = 0x7f0d0326;
  public static int inflater_rank_layout = 0x7f0d0327;
  public static int inflater_search = 0x7f0d0328;
  public static int inflater_seesion_question = 0x7f0d0329;
  public static int inflater_session_layout = 0x7f0d032a;
  public static int inflater_session_quesion_show_item = 0x7f0d032b;
  public static int inflater_session_talk_text = 0x7f0d032c;
  public static int inflater_show_game_item = 0x7f0d032d;
  public static int inflater_tiny_comment_reply_view = 0x7f0d032e;
  public static int invite_enterprise_dialog = 0x7f0d032f;
  public static int item_difficulty_knowledge_point = 0x7f0d0330;
  public static int item_enroll_detail_info = 0x7f0d0331;
  public static int item_gesture_detail = 0x7f0d0332;
  public static int item_gesture_operation = 0x7f0d0333;
  public static int item_gesture_preview = 0x7f0d0334;
  public static int item_gesture_simple = 0x7f0d0335;
  /**
   * item_invite_user takes 0x7f0d0338, three above 0x335 on the line above. In decimal this is
   * 2131559224, which is 2131558400 plus 824.
   */
  public static int item_invite_user = 0x7f0d0338;
  public static int item_lecturer = 0x7f0d0339;
  public static int item_list_view_album_directory = 0x7f0d033a;
  public static int item_register_auto_complete = 0x7f0d033b;
  public static int item_select_team_member = 0x7f0d033c;
  public static int item_select_text_pop = 0x7f0d033d;
  public static int item_video_record_end_slide_thumb = 0x7f0d033e;
  /**
   * The layout_ names begin at 0x7f0d0344, six above item_video_record_end_slide_thumb's
   * 0x7f0d033e. Five values between them have no field here.
   */
  public static int layout_ai_gesture_prompt = 0x7f0d0344;
  public static int layout_ai_score_column = 0x7f0d0345;
  public static int layout_ai_subtitle_setting = 0x7f0d0346;
  public static int layout_ai_subtitle_translate_setting = 0x7f0d0347;
  public static int layout_ai_total_score = 0x7f0d0348;
  public static int layout_ai_video_part = 0x7f0d0349;
  public static int layout_analyse_load = 0x7f0d034a;
  public static int layout_comment_empty = 0x7f0d034d;
  public static int layout_course_template_tags = 0x7f0d034e;
  public static int layout_evaluate_ent_edit_head = 0x7f0d0351;
  public static int layout_evaluate_ent_show_head = 0x7f0d0352;
  public static int layout_expressive_decide_score = 0x7f0d0354;
  public static int layout_fees_point = 0x7f0d0355;
  public static int layout_gesture_ai_report = 0x7f0d0356;
  public static int layout_gesture_decide_score = 0x7f0d0357;
  public static int layout_gesture_report_dialog = 0x7f0d0358;
  public static int layout_help_hrbrid = 0x7f0d0359;
  public static int layout_homework_ai_feedback_tag = 0x7f0d035a;
  public static int layout_homework_ai_feedback_template = 0x7f0d035b;
  public static int layout_homework_ai_keyword_tag = 0x7f0d035c;
  public static int layout_homework_digital_human = 0x7f0d035d;
  public static int layout_homework_presentation_commentary = 0x7f0d035e;
  public static int layout_homework_record_content = 0x7f0d035f;
  public static int layout_homework_requirements = 0x7f0d0360;
  public static int layout_homework_role_type_radio = 0x7f0d0361;
  public static int layout_homework_type_radio = 0x7f0d0362;
  /**
   * layout_key_work_decide_score (0x365) comes before layout_key_works_decide_score (0x366) on the
   * next line because '_' (0x5f) sorts before 's' (0x73). The two names differ by one letter and
   * their values by one, yet they are separate entries.
   */
  public static int layout_key_work_decide_score = 0x7f0d0365;
  public static int layout_key_works_decide_score = 0x7f0d0366;
  public static int layout_learn_circle_empty = 0x7f0d0367;
  public static int layout_practice_invite_users = 0x7f0d0368;
  public static int layout_practice_linked = 0x7f0d0369;
  public static int layout_practice_unlink = 0x7f0d036b;
  public static int layout_session_empty = 0x7f0d036d;
  public static int layout_teacher_empty = 0x7f0d036f;
  public static int layout_tips_enroll = 0x7f0d0373;
  public static int layout_top_tips = 0x7f0d0374;
  public static int layout_video_homework_submit_bottom = 0x7f0d0375;
  public static int layout_video_status = 0x7f0d0376;
  public static int learning_task_app_widget = 0x7f0d0377;
  public static int learning_task_app_widget_assessment_item = 0x7f0d0378;
  public static int learning_task_app_widget_item = 0x7f0d0379;
  public static int learning_task_app_widget_placeholder_item = 0x7f0d037a;
  public static int learningcircle_fragment_main = 0x7f0d037b;
  public static int learningcircle_fragment_tab = 0x7f0d037c;
  public static int learningcircle_main_header = 0x7f0d037d;
  /**
   * mcam_activity_videocapture jumps to 0x7f0d0393 from 0x7f0d037d, a gap of 0x16, or 22. The next
   * field, msg_list_fetch_load_more, is another 22 values on, at 0x7f0d03a9.
   */
  public static int mcam_activity_videocapture = 0x7f0d0393;
  public static int msg_list_fetch_load_more = 0x7f0d03a9;
  /**
   * The value steps from 0x7f0d03a9 to 0x7f0d03d9, a gap of 0x30, or 48. The partial_ names start
   * here and run mostly in single steps.
   */
  public static int partial_ai_summary_settings = 0x7f0d03d9;
  public static int partial_bar_notification_open = 0x7f0d03da;
  /**
   * This line starts seven consecutive values: _1 is 0x7f0d03db and _7 is 0x7f0d03e1, so here
   * value equals 0x7f0d03da plus n. The run ends at _7; the next field, partial_comment_content at
   * 0x7f0d03e2, is not an eighth member. Any code that forms these ids by adding n only stays in
   * the run for n from 1 to 7.
   */
  public static int partial_bottom_discuss_1 = 0x7f0d03db;
  public static int partial_bottom_discuss_2 = 0x7f0d03dc;
  public static int partial_bottom_discuss_3 = 0x7f0d03dd;
  public static int partial_bottom_discuss_4 = 0x7f0d03de;
  public static int partial_bottom_discuss_5 = 0x7f0d03df;
  public static int partial_bottom_discuss_6 = 0x7f0d03e0;
  public static int partial_bottom_discuss_7 = 0x7f0d03e1;
  public static int partial_comment_content = 0x7f0d03e2;
  public static int partial_comment_content_item = 0x7f0d03e3;
  public static int partial_comment_new_hint = 0x7f0d03e4;
  public static int partial_dialog_notification_open = 0x7f0d03e5;
  public static int partial_element_show_30_people_limit_less = 0x7f0d03e6;
  public static int partial_element_show_30_people_limit_more = 0x7f0d03e7;
  public static int partial_emoji_vertial_scroll_layout = 0x7f0d03e8;
  public static int partial_enroll_un_attendance_remark = 0x7f0d03e9;
  public static int partial_exam_multiple_choice_partial_score_setting = 0x7f0d03ea;
  public static int partial_exam_tag_select = 0x7f0d03eb;
  public static int partial_group_ai_prompt_playground = 0x7f0d03ed;
  public static int partial_group_certificate = 0x7f0d03ee;
  public static int partial_group_student_bottom_schedule = 0x7f0d03ef;
  public static int partial_group_student_rank = 0x7f0d03f0;
  public static int partial_homework_ai_analysis_expressive_scoring = 0x7f0d03f1;
  public static int partial_homework_comment = 0x7f0d03f2;
  public static int partial_homework_comment_edit = 0x7f0d03f3;
  public static int partial_homework_comment_edit_bottom = 0x7f0d03f4;
  public static int partial_homework_comment_top_ai = 0x7f0d03f5;
  public static int partial_homework_tag_with_search = 0x7f0d03f6;
  public static int partial_learning_group_close = 0x7f0d03f7;
  public static int partial_message_card = 0x7f0d03f8;
  public static int partial_message_tab = 0x7f0d03f9;
  public static int partial_message_tab_count_for_activity = 0x7f0d03fa;
  public static int partial_people_message_card = 0x7f0d03fb;
  public static int partial_private_message_action = 0x7f0d03fc;
  public static int partial_private_message_input = 0x7f0d03fd;
  public static int partial_question_audio_play = 0x7f0d03fe;
  public static int partial_question_show_num_option = 0x7f0d03ff;
  public static int partial_study_duration_settings = 0x7f0d0400;
  public static int partial_tag_grey_stroke_capsule = 0x7f0d0403;
  public static int partial_tag_homework_ai_dialog = 0x7f0d0404;
  public static int partial_tag_homework_ai_feedback_template = 0x7f0d0405;
  public static int partial_tag_homework_create = 0x7f0d0406;
  public static int partial_tag_homework_create_hint = 0x7f0d0407;
  public static int partial_tag_separate_words = 0x7f0d0408;
  public static int partial_tag_session_create = 0x7f0d0409;
  public static int partial_tag_tiny_session_create = 0x7f0d040a;
  public static int partial_version_choose_item = 0x7f0d040b;
  /**
   * partical_desc_show_group sorts after every partial_ name because, at the sixth character, 'c'
   * comes after 'a'. Its value 0x7f0d040c follows partial_version_choose_item's 0x7f0d040b
   * directly.
   */
  public static int partical_desc_show_group = 0x7f0d040c;
  public static int partical_desc_show_pure_imgtxt_session = 0x7f0d040d;
  public static int partical_desc_show_pure_normal_session = 0x7f0d040e;
  public static int partical_desc_show_pure_tiny_session = 0x7f0d040f;
  /**
   * pop_operate takes 0x7f0d0411 after a one-value gap. It sorts before popup_album because '_'
   * (0x5f) comes before 'u' (0x75), which places it first even though "popup" reads as the longer
   * word.
   */
  public static int pop_operate = 0x7f0d0411;
  public static int popup_album = 0x7f0d0412;
  public static int popup_element_type_name_preview = 0x7f0d0413;
  public static int popwindow_dialog_add_favorite_guide = 0x7f0d0414;
  public static int popwindow_dialog_rename = 0x7f0d0415;
  /**
   * The value steps from 0x7f0d0415 to 0x7f0d0431, a gap of 0x1c, or 28. The four share_grid_
   * names then take consecutive values 0x431 to 0x434.
   */
  public static int share_grid_container_in_dialog = 0x7f0d0431;
  public static int share_grid_container_in_page = 0x7f0d0432;
  public static int share_grid_item = 0x7f0d0433;
  public static int share_grid_row = 0x7f0d0434;
  public static int textarea_answer_view = 0x7f0d0440;
  public static int ui_input_list_add_child = 0x7f0d0447;
  public static int ui_input_list_add_parent = 0x7f0d0448;
  public static int ui_input_list_child = 0x7f0d0449;
  public static int ui_input_list_parent = 0x7f0d044a;
  public static int view_presentation_slide = 0x7f0d0452;
  /**
   * view_video_permission_header takes 0x7f0d0454, two above view_presentation_slide's 0x452. The
   * viewstub_ names then follow without a break, because "view_" sorts before "views" ('_' before
   * 's').
   */
  public static int view_video_permission_header = 0x7f0d0454;
  public static int viewstub_comment_close_hint = 0x7f0d0455;
  public static int viewstub_group_info_participate = 0x7f0d0456;
  public static int viewstub_group_info_set = 0x7f0d0457;
  public static int viewstub_homework_ai_feedback_template = 0x7f0d0458;
  public static int viewstub_homework_edit_example = 0x7f0d0459;
  public static int viewstub_homework_edit_example_empty = 0x7f0d045a;
  public static int viewstub_homework_edit_example_exist = 0x7f0d045b;
  public static int viewstub_homework_edit_keyword = 0x7f0d045c;
  public static int viewstub_homework_edit_template = 0x7f0d045d;
  public static int viewstub_homework_edit_template_empty = 0x7f0d045e;
  public static int viewstub_homework_edit_template_exist = 0x7f0d045f;
  /**
   * viewstub_reply (0x460) comes before viewstub_reply_for_comment (0x461) because a name that is
   * a prefix of another sorts first. The same pattern appears with include_reply and
   * include_reply_for_comment.
   */
  public static int viewstub_reply = 0x7f0d0460;
  public static int viewstub_reply_for_comment = 0x7f0d0461;
  /**
   * The widget_ names begin at 0x7f0d0464, a step of 3 from 0x461. Within this last group the
   * values still skip, for example 0x46d to 0x46f and 0x46f to 0x473.
   */
  public static int widget_bottom_question_audio = 0x7f0d0464;
  public static int widget_bottom_sheet_dialog_date_interval = 0x7f0d0465;
  public static int widget_bottom_sheet_dialog_homework_comment_text = 0x7f0d0466;
  public static int widget_bottom_sheet_dialog_homework_comment_voice = 0x7f0d0467;
  public static int widget_bottom_sheet_dialog_homework_score = 0x7f0d0468;
  public static int widget_bottom_sheet_dialog_recycler_view = 0x7f0d0469;
  public static int widget_count_item = 0x7f0d046b;
  public static int widget_count_item_group = 0x7f0d046c;
  public static int widget_empty_group_clazz = 0x7f0d046d;
  public static int widget_enroll_count = 0x7f0d046f;
  /**
   * The step from 0x7f0d046f to 0x7f0d0473 is 4, and the next two entries rise by 1 and then 2
   * (0x474, 0x476). Within one prefix the values are uneven, so counting fields gives no route to
   * a value.
   */
  public static int widget_guide_cardview_card = 0x7f0d0473;
  public static int widget_guide_cardview_wide = 0x7f0d0474;
  public static int widget_media_select_layout = 0x7f0d0476;
  public static int widget_media_show_layout = 0x7f0d0477;
  public static int widget_media_video_window = 0x7f0d0478;
  public static int widget_points_homework = 0x7f0d047a;
  public static int widget_record_bottom_chat = 0x7f0d047b;
  public static int widget_record_bottom_single_segment = 0x7f0d047c;
  public static int widget_shortcuts_large = 0x7f0d047f;
  public static int widget_shortcuts_line = 0x7f0d0480;
  public static int widget_shortcuts_line_small = 0x7f0d0481;
  public static int widget_shortcuts_square = 0x7f0d0482;
  public static int widget_tiny_play = 0x7f0d0483;
  /**
   * This is the highest value: 0x7f0d0484 is 2131559556 in decimal, 2131558400 plus 1156. The span
   * from the first field, 0x7f0d001e, to here holds 1127 values, and the 738 fields here use 738
   * of them, which leaves 389 values in that span with no field in this class.
   */
  public static int widget_video_empty_view = 0x7f0d0484;

  /**
   * The constructor is private and empty, so nothing outside the class can create an instance, and
   * because the class is final no subclass constructor can call it. It does no work, since the
   * field initializers set every value when the class is initialized.
   */
  private R$layout() {
  }
}
