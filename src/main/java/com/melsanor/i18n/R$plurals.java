/*
 * Assigns each named entry its own int identifier as a public static field on a final class that
 * cannot be instantiated. The ids rise with the ASCII-alphabetical order of the field names, from
 * 2131820544 to 2131820680. That whole range lies above every id in the array class and below the
 * single id in the raw class, so no value is shared across the three classes.
 */
package com.melsanor.i18n;

/**
 * The class is final, but its fields are not. Each is read at run time rather than inlined as a
 * constant, and code anywhere may assign it a new value.
 */
public final class R$plurals {

    /**
     * The private constructor means no instance can be made without reflection, so the fields are
     * reached only as statics.
     */
    private R$plurals() {
    }

    /**
     * This is the lowest id in the class, and each later field is one higher except at the two
     * skips noted below. For example, answer_other_empty is 2131820545 and assign_element_num is
     * 2131820546.
     */
    public static int affect_student_count = 2131820544;
    public static int answer_other_empty = 2131820545;
    public static int assign_element_num = 2131820546;
    public static int at_assign_class = 2131820547;
    public static int at_assign_department = 2131820548;
    public static int at_assign_group = 2131820549;
    public static int at_assign_people = 2131820550;
    public static int attention_count = 2131820551;
    public static int chapter_count = 2131820552;
    public static int chapter_title_p = 2131820553;
    public static int character = 2131820554;
    public static int class_upgrade_limit_remind_count = 2131820555;
    public static int clazz_people_num = 2131820556;
    public static int comment_fold_state_fold = 2131820557;
    public static int comment_teacher_praise_multi = 2131820558;
    public static int comment_text_p = 2131820559;
    public static int comment_text_p_and = 2131820560;
    public static int comment_voice_p = 2131820561;
    public static int content_cooperate_mail = 2131820562;
    public static int count_desc_praise = 2131820563;
    public static int count_like = 2131820564;
    public static int daily_login_day = 2131820565;
    public static int dashboard_group_count = 2131820566;
    public static int day = 2131820567;
    public static int downvote = 2131820568;
    public static int element_enroll_num = 2131820569;
    public static int element_photo_num = 2131820570;
    public static int element_question_num = 2131820571;
    public static int element_submit_num = 2131820572;
    public static int endorsed_someone = 2131820573;
    public static int endorsed_your_anonymous = 2131820574;
    public static int enroll_num = 2131820575;
    public static int enrollments_added_message = 2131820576;
    /**
     * finish_people is 2131820579, three above enrollments_added_message at 2131820576, so
     * 2131820577 and 2131820578 belong to no field here. Code must not treat the ids as a gap-free
     * sequence.
     */
    public static int finish_people = 2131820579;
    public static int followed_group_participation_number = 2131820580;
    public static int group_count = 2131820581;
    public static int hint_course_remind = 2131820582;
    public static int homework_evaluation_question_count = 2131820583;
    public static int homework_evaluation_question_count_tips = 2131820584;
    public static int homework_limit_min_img_num_value = 2131820585;
    public static int homework_limit_min_score_value = 2131820586;
    public static int homework_limit_min_text_num_value = 2131820587;
    public static int homework_score = 2131820588;
    public static int homework_score_num = 2131820589;
    public static int homework_template_detail_paragraph = 2131820590;
    public static int homework_template_detail_question = 2131820591;
    public static int im_new_count = 2131820592;
    public static int knowledge_point_count = 2131820593;
    public static int learn_circle_count = 2131820594;
    /**
     * live_msg_8 and live_msg_9 are separate fields with the consecutive ids 2131820595 and
     * 2131820596. The digits in their names play no part in their values.
     */
    public static int live_msg_8 = 2131820595;
    public static int live_msg_9 = 2131820596;
    public static int live_subscribe_num = 2131820597;
    public static int mark_all_read_count = 2131820598;
    public static int medal_count_2 = 2131820599;
    public static int member_count = 2131820600;
    public static int message_exam_submit_format_multiple_submitter_cant_click = 2131820601;
    public static int message_study_task_time_over = 2131820602;
    public static int message_study_task_time_over_multi_left = 2131820603;
    public static int message_study_task_time_over_multi_right = 2131820604;
    public static int message_study_task_time_plenty = 2131820605;
    public static int message_study_task_time_plenty_multi_left = 2131820606;
    public static int message_study_task_unfinished = 2131820607;
    public static int message_study_task_unfinished_multi_p = 2131820608;
    public static int message_title_clazz_invite_refuse_for_student_fold = 2131820609;
    public static int message_title_clazz_join_success_fold = 2131820610;
    public static int message_title_clazz_quit_for_teacher_fold = 2131820611;
    public static int message_title_enroll_fold = 2131820612;
    public static int message_title_homework_message_for_teacher_p = 2131820613;
    public static int message_title_homework_score_for_teacher_p = 2131820614;
    public static int message_title_planet_commentor_when_comment_be_liked_p = 2131820615;
    public static int message_title_planet_topic_creator_when_topic_be_liked_p = 2131820616;
    public static int message_title_practice_message_for_teacher_p = 2131820617;
    public static int message_title_practice_score_for_teacher_p = 2131820618;
    public static int message_title_session_comment_fold = 2131820619;
    public static int message_title_session_comment_unfold = 2131820620;
    public static int message_title_session_exam_fold = 2131820621;
    public static int message_title_session_fold = 2131820622;
    public static int msg_title_homework_comment_for_teacher = 2131820623;
    public static int msg_title_homework_evaluation_for_student_fold = 2131820624;
    public static int msg_title_homework_evaluation_for_student_teacher_evaluation = 2131820625;
    public static int msg_title_homework_evaluation_for_student_unfold = 2131820626;
    public static int msg_title_homework_evaluation_for_teacher = 2131820627;
    public static int msg_title_live_start_soon_for_student = 2131820628;
    public static int msg_title_live_start_soon_for_teacher_1 = 2131820629;
    public static int msg_title_live_start_soon_for_teacher_2 = 2131820630;
    public static int msg_title_practice_comment_for_teacher = 2131820631;
    public static int msg_title_practice_evaluation_for_student_fold = 2131820632;
    public static int msg_title_practice_evaluation_for_student_teacher_evaluation = 2131820633;
    public static int msg_title_practice_evaluation_for_student_unfold = 2131820634;
    public static int msg_title_practice_evaluation_for_teacher = 2131820635;
    public static int msg_title_study_task_finish_remind_multi = 2131820636;
    public static int msg_title_study_task_unfinish_remind_multi = 2131820637;
    /**
     * note_p is 2131820639, two above msg_title_study_task_unfinish_remind_multi at 2131820637, so
     * 2131820638 is the second unused value in the range.
     */
    public static int note_p = 2131820639;
    public static int page = 2131820640;
    public static int partial_correct_score_detail = 2131820641;
    public static int participate_count = 2131820642;
    public static int participate_count_no_number = 2131820643;
    public static int participation_number = 2131820644;
    public static int people_count = 2131820645;
    /**
     * These four ids run 2131820646 to 2131820649 in field order. people_count_string_2 comes last
     * because it sorts after people_count_5, not because of its number.
     */
    public static int people_count_3 = 2131820646;
    public static int people_count_4 = 2131820647;
    public static int people_count_5 = 2131820648;
    public static int people_count_string_2 = 2131820649;
    public static int photo_size = 2131820650;
    public static int photo_speak_count = 2131820651;
    public static int photo_speak_count2 = 2131820652;
    public static int photo_total = 2131820653;
    public static int point_before_distance = 2131820654;
    public static int praise_count = 2131820655;
    public static int question_num_p = 2131820656;
    public static int question_submit_limit_count = 2131820657;
    public static int rank_count_no_number = 2131820658;
    public static int record_times = 2131820659;
    public static int score_p = 2131820660;
    public static int session_count = 2131820661;
    public static int session_likes_total = 2131820662;
    public static int splash_affect_students_describe = 2131820663;
    public static int stage_count = 2131820664;
    public static int text_countdown = 2131820665;
    public static int text_permission_remind_live_1 = 2131820666;
    /**
     * time_hour, time_minute and time_second sit at 2131820667, 2131820668 and 2131820669 because
     * their names sort next to each other.
     */
    public static int time_hour = 2131820667;
    public static int time_minute = 2131820668;
    public static int time_second = 2131820669;
    public static int tiny_count_participate = 2131820670;
    public static int tiny_count_play = 2131820671;
    public static int tiny_group_list_session_count = 2131820672;
    public static int todo_people = 2131820673;
    public static int topic_count = 2131820674;
    public static int total_people = 2131820675;
    public static int total_photo_size = 2131820676;
    public static int u_score_score = 2131820677;
    public static int upvote_p = 2131820678;
    public static int welcome_hour = 2131820679;
    /**
     * This is the highest id. From 2131820544 to 2131820680 is 137 values, and removing the three
     * unused ones leaves the 134 fields declared here.
     */
    public static int welcome_minute = 2131820680;
}
