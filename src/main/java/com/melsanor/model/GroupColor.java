/*
 * Maps a group color index from 0 to 7 to a display name, a color resource, a shape drawable and
 * an app theme. It also keeps a process-wide static map from group id to the index last stored for
 * it. refreshGroupColor updates that map from a group's setup and, when the index changes,
 * announces it through CalraTro on the UI thread and on the EventBus. installGroupTheme and
 * isWhiteTheme read the map by a given id or by the "group_id" intent extra. Index 0 is the base
 * theme, and every switch sends unknown indices to the same resources as 0.
 */
package com.melsanor.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.util.WindowInsetsUtil;

import org.greenrobot.eventbus.EventBus;

import app.event.KeyCount;

import flutter.bridge.CalraTro;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupColor {
    /**
     * The map is static, so every screen sees the same group-to-index entries. It is filled only
     * by putGroupColorIndex, which refreshGroupColor calls.
     */
    private static final HashMap<String, Integer> groupColorIndexs = new HashMap<>();
    public String name;
    public int color;
    public int drawable;
    public int index;

    public GroupColor(String name, int color, int drawable, int index) {
        this.name = name;
        this.color = color;
        this.drawable = drawable;
        this.index = index;
    }

    /**
     * Builds all eight choices in index order 0 to 7, each through getColor.
     */
    public static ArrayList<GroupColor> getColors(Activity context) {
        ArrayList<GroupColor> colors = new ArrayList<>();
        for (int i = 0; i < 8; ++i) {
            colors.add(getColor(context, i));
        }

        return colors;
    }

    /**
     * The color comes from getToolbarColorResId, and the name and drawable come from the switch
     * below. An index outside 0 to 7 falls to the default case and gets index 0's name, color and
     * drawable but keeps its own index. For example, index 9 yields a default-looking entry whose
     * index field is 9.
     */
    public static GroupColor getColor(Activity context, int index) {
        int id = getToolbarColorResId(index);
        int color = ContextCompat.getColor(context, id);

        switch (index) {
            case 0:
            default:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_default), color, R.drawable.shape_group_color_0, index);
            case 1:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_questionnaire_green), color, R.drawable.shape_group_color_1, index);
            case 2:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_question_yellow), color, R.drawable.shape_group_color_2, index);
            case 3:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_talk_red), color, R.drawable.shape_group_color_3, index);
            case 4:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_tiny_blue), color, R.drawable.shape_group_color_4, index);
            case 5:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_game_pink), color, R.drawable.shape_group_color_5, index);
            case 6:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_sign_in_cyan), color, R.drawable.shape_group_color_6, index);
            case 7:
                return new GroupColor(context.getString(com.melsanor.i18n.R.string
                        .color_exam_purple), color, R.drawable.shape_group_color_7, index);
        }
    }

    public int getIconColor(Context context) {
        // Index 0 returns Grey1 instead of its own toolbar color; every other index returns its
        // stored color unchanged.
        if (index == 0) {
            return ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey1);
        }
        return color;
    }

    /**
     * Any index outside 1 to 7 gets the base toolbar color, the same as index 0.
     */
    public static int getToolbarColorResId(int index) {
        switch (index) {
            case 0:
            default:
                return com.melsanor.support.ui.R.color.toolbar;
            case 1:
                return com.melsanor.support.ui.R.color.session_questionnaire;
            case 2:
                return com.melsanor.support.ui.R.color.session_question;
            case 3:
                return com.melsanor.support.ui.R.color.session_talk;
            case 4:
                return com.melsanor.support.ui.R.color.session_tiny;
            case 5:
                return com.melsanor.support.ui.R.color.session_game;
            case 6:
                return com.melsanor.support.ui.R.color.session_in;
            case 7:
                return com.melsanor.support.ui.R.color.session_exam;
        }
    }

    /**
     * Index 0 and any unknown index give the base UmuAppTheme, which installGroupTheme treats as
     * nothing to apply.
     */
    public static int getAppTheme(int index) {
        switch (index) {
            case 0:
            default:
                return com.melsanor.support.ui.R.style.UmuAppTheme;
            case 1:
                return R.style.UmuAppTheme_GroupColor_Questionnaire;
            case 2:
                return R.style.UmuAppTheme_GroupColor_Question;
            case 3:
                return R.style.UmuAppTheme_GroupColor_Talk;
            case 4:
                return R.style.UmuAppTheme_GroupColor_Tiny;
            case 5:
                return R.style.UmuAppTheme_GroupColor_Game;
            case 6:
                return R.style.UmuAppTheme_GroupColor_In;
            case 7:
                return R.style.UmuAppTheme_GroupColor_Exam;
        }
    }

    /**
     * Resolves the group's stored index first, so the result reflects the latest refreshGroupColor
     * or putGroupColorIndex call for that id.
     */
    public static int getAppTheme(String groupId) {
        int index = getGroupColorIndex(groupId);
        return getAppTheme(index);
    }

    /**
     * Takes the group id from the activity's "group_id" intent extra.
     */
    public static void installGroupTheme(Activity activity) {
        String groupId = activity.getIntent().getStringExtra("group_id");
        installGroupTheme(activity, groupId);
    }

    public static void installGroupTheme(Activity activity, String groupId) {
        // A group id that NumberUtil.parseInt turns into 0 is skipped. The theme is set only when
        // it differs from the base UmuAppTheme, and in that case the window also gets
        // WindowInsetsUtil.setDarkStatusBar. Activity.setTheme affects only views created
        // afterwards, so this must run before the layout is inflated.
        if (NumberUtil.parseInt(groupId) != 0) {
            int appTheme = getAppTheme(groupId);
            if (appTheme != com.melsanor.support.ui.R.style.UmuAppTheme) {
                activity.setTheme(appTheme);
                WindowInsetsUtil.setDarkStatusBar(activity.getWindow());
            }
        }
    }

    public static int getGroupColorIndex(String groupId) {
        return NumberUtil.parseInt(groupColorIndexs.get(groupId));
    }

    // 0 白色主题
    public static boolean isWhiteTheme(Activity activity) {
        String groupId = activity.getIntent().getStringExtra("group_id");
        return getGroupColorIndex(groupId) == 0;
    }

    // 0 白色主题
    public static boolean isWhiteTheme(String groupId) {
        return getGroupColorIndex(groupId) == 0;
    }

    // 0 白色主题
    public static boolean isWhiteTheme(int index) {
        return index == 0;
    }

    /**
     * Overwrites any earlier index stored for the same group id. Unlike refreshGroupColor, it
     * notifies no one.
     */
    public static void putGroupColorIndex(String groupId, int index) {
        groupColorIndexs.put(groupId, index);
    }

    public static void refreshGroupColor(GroupData groupData) {
        if (groupData != null) {
            refreshGroupColor(groupData.groupInfo);
        }
    }

    /**
     * The id comes from groupId, falling back to group_id when that is empty, and nothing happens
     * without an id and a setup. Only a changed index is stored and announced, so repeated
     * refreshes with the same themeColor send no events. For example, with 0 stored and
     * setup.themeColor parsing to 3, the map gets 3, setAppBarColorIndex is invoked with groupId
     * and colorIndex 3 on the UI thread, and KeyCount(groupId, 3) is posted.
     */
    public static void refreshGroupColor(GroupInfo groupInfo) {
        if (groupInfo != null) {
            String groupId = groupInfo.groupId;
            if (TextUtils.isEmpty(groupId)) {
                groupId = groupInfo.group_id;
            }
            if (!TextUtils.isEmpty(groupId) && groupInfo.setup != null) {
                int themeColor = NumberUtil.parseInt(groupInfo.setup.themeColor);
                if (themeColor != getGroupColorIndex(groupId)) {
                    putGroupColorIndex(groupId, themeColor);
                    // groupId is reassigned above, so the lambda needs this effectively final
                    // copy.
                    String colorGroupId = groupId;
                    OS.runOnUiThread(() -> {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("groupId", colorGroupId);
                        params.put("colorIndex", themeColor);
                        CalraTro.invokeMethod("setAppBarColorIndex", params);
                    });
                    // The EventBus post happens on the calling thread, outside the UI-thread
                    // block.
                    EventBus.getDefault().post(new KeyCount(groupId, themeColor));
                }
            }
        }
    }
}
