/*
 * Gson-mapped holder for an activity URL and an untyped list; callers read the URL and ask whether
 * the list has any entries.
 */
package app.activity.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ActivityData {
    @SerializedName("activity_url")
    private String activityUrl;
    @SerializedName("list")
    private List<Object> list;

    public final String getActivityUrl() {
        return activityUrl;
    }

    /**
     * False both when the list was absent from the JSON, leaving the field null, and when it is
     * empty.
     */
    public final boolean hasItems() {
        return list != null && !list.isEmpty();
    }
}
