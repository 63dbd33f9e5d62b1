/*
 * Gives each named entry its own int identifier as a public static field on a class that cannot be
 * instantiated. The values rise with the ASCII-alphabetical order of the field names, from
 * 2130903040 to 2130903059.
 */
package com.melsanor.i18n;

public final class R$array {

    private R$array() {
    }

    /**
     * The fields are static but not final, so they are not compile-time constants. Callers read
     * the current value at run time instead of inlining it, and any code may assign a new one.
     */
    public static int Level = 2130903040;
    public static int com_apk_removal_area = 2130903041;
    public static int content_report_policy = 2130903042;
    /**
     * gesture_operation is two above com_apk_removal_area, so 2130903043 has no field and the ids
     * here are not one contiguous run.
     */
    public static int gesture_operation = 2130903044;
    public static int homework_advantage = 2130903045;
    public static int homework_card_tag = 2130903046;
    public static int homework_disadvantage = 2130903047;
    public static int homework_tag_gesture = 2130903048;
    public static int homework_tag_random = 2130903049;
    public static int homework_tag_sight = 2130903050;
    public static int homework_tag_smile = 2130903051;
    public static int homework_tag_smooth = 2130903052;
    public static int homework_tag_speed = 2130903053;
    public static int homework_tag_volume = 2130903054;
    public static int hot_course_type = 2130903055;
    public static int hot_session_type = 2130903056;
    public static int loading_dot = 2130903057;
    public static int questionnaire_order = 2130903058;
    public static int user_report_policy = 2130903059;
}
