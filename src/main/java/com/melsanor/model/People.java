package com.melsanor.model;

import android.content.Context;

/**
 * A person shown in a people list (learners, listeners, followers, co-authors...): id, name,
 * avatar, a time line under the name, and optionally a rights level with its medal.
 */
public interface People {

    String getStudentId();

    String getName(Context context);

    String getAvatar(Context context);

    String getTime(Context context);

    /** The rights level; 0 when the person has none. */
    default int getLevel() {
        return 0;
    }

    /** The medal icon resource of the level; 0 for none. */
    default int getMedalRId() {
        return 0;
    }

    /** Whether the level and medal are shown. */
    default boolean isShowAchievement() {
        return false;
    }
}
