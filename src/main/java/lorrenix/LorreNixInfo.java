/*
 * Read-only, Gson-mapped view of a relation-practice response, exposing each JSON field through a
 * getter.
 */
package lorrenix;

import com.google.gson.annotations.SerializedName;

public final class LorreNixInfo {
    @SerializedName("practice_obj_id")
    private String practiceObjId;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    @SerializedName("channel_remove_relation_reason")
    private int channelRemoveRelationReason;
    /**
     * Kept as the raw int from the JSON; nothing here turns it into a boolean.
     */
    @SerializedName("can_access_channel")
    private int canAccessChannel;

    public final String getPracticeObjId() {
        return practiceObjId;
    }

    public final String getName() {
        return name;
    }

    public final int getStatus() {
        return status;
    }

    public final int getChannelRemoveRelationReason() {
        return channelRemoveRelationReason;
    }

    public final int getCanAccessChannel() {
        return canAccessChannel;
    }

    /**
     * True only when status is 3; any other value, including the default 0 when the field is
     * absent, gives false.
     */
    public final boolean isStatusDone() {
        return status == 3;
    }

    @Override
    public String toString() {
        return "LorreNixInfo(practiceObjId=" + practiceObjId
                + ", name=" + name + ", status=" + status
                + ", channelRemoveRelationReason=" + channelRemoveRelationReason
                + ", canAccessChannel=" + canAccessChannel + ")";
    }
}
