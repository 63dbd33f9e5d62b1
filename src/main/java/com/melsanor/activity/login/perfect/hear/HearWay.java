package com.melsanor.activity.login.perfect.hear;

import com.library.base.XApplication;
import com.melsanor.R;

import java.util.Arrays;
import java.util.List;

/**
 * How a new user heard of the app, chosen on the profile-completion page (HearTextView's list):
 * its value for the server and its name.
 */
public enum HearWay {
    SEARCH(1, R.string.hear_way_search),
    FRIEND(2, R.string.hear_way_friend),
    SOCIAL_MEDIA(3, R.string.hear_way_social_media),
    EVENT(4, R.string.hear_way_event),
    OTHER(5, R.string.hear_way_other);

    /** The value the server stores for the choice. */
    public final int value;
    public final int nameRes;

    HearWay(int value, int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return value;
    }

    public static List<HearWay> list() {
        return Arrays.asList(values());
    }

    public String getName() {
        return XApplication.getContext().getString(nameRes);
    }
}
