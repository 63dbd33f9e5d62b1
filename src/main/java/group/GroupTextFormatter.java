package group;

import android.content.Context;

import com.library.util.NumberUtil;

/**
 * The counts and course line under items of the home page's hot lists ("12 participants",
 * "3 sessions", "Course: ..."). Counts come as numbers or as the server's text; text that is not a
 * number counts as 0.
 */
public final class GroupTextFormatter {

    private GroupTextFormatter() {
    }

    public static String formatParticipateCount(Context context, int count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_participants, count);
    }

    public static String formatParticipateCount(Context context, String count) {
        return formatParticipateCount(context, NumberUtil.parseInt(count));
    }

    public static String formatSessionCount(Context context, String count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_sessions, NumberUtil.parseInt(count));
    }

    public static String formatGroupCount(Context context, String count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_courses, NumberUtil.parseInt(count));
    }

    public static String formatCircleCount(Context context, String count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_circles, NumberUtil.parseInt(count));
    }

    public static String formatStudentCount(Context context, String count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_students, NumberUtil.parseInt(count));
    }

    public static String formatMemberCount(Context context, int count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_members, count);
    }

    public static String formatSubjectCount(Context context, int count) {
        return context.getString(com.melsanor.i18n.R.string.homepage_count_topics, count);
    }

    public static String formatGroupTitle(Context context, String title) {
        return context.getString(com.melsanor.i18n.R.string.homepage_group_title, title);
    }
}
