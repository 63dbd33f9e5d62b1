/*
 * Gson model of a user's enrollment in a group. Both flags are converted from the JSON values to
 * booleans through Bin2BooleanAdapter.
 */
package app.group;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

public final class GroupInfo2 {
    @SerializedName("enroll_id")
    private String enrollId;

    @SerializedName("allow_cancel_enroll")
    @JsonAdapter(Bin2BooleanAdapter.class)
    private boolean allowCancelEnroll;

    //是否已报名 报名状态(1报名、0未报名)
    @SerializedName("enroll_status")
    @JsonAdapter(Bin2BooleanAdapter.class)
    private boolean enrollStatus;

    /**
     * Only the enrollment flag is exposed; the other fields appear only in toString.
     */
    public final boolean isEnrolled() {
        return enrollStatus;
    }

    @Override
    public String toString() {
        return "GroupInfo(enrollId=" + enrollId + ", allowCancelEnroll=" + allowCancelEnroll + ", enrollStatus=" + enrollStatus + ")";
    }
}
