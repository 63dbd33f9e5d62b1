/*
 * Gson-mapped data holder for an expiry notice: the days left, the expiry date and a version type,
 * read through getters and printed by toString. Only deserialization fills the fields, since the
 * class has no setters and no constructor arguments.
 */
package bean.expire;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Int2StringAdapter;

public final class ExpireNotify {

    /**
     * key：left_day
     * 距离到期还有多少天
     */
    @SerializedName("left_day")
    private int distanceDays;

    /**
     * key：expire_date
     */
    @SerializedName("expire_date")
    private String expireDate;

    /**
     * key：version_type
     */
    @SerializedName("version_type")
    @JsonAdapter(Int2StringAdapter.class)
    private String versionType;

    /**
     * Zero when left_day is absent from the JSON.
     */
    public final int getDistanceDays() {
        return distanceDays;
    }

    public final String getExpireDate() {
        return expireDate;
    }

    public final String getVersionType() {
        return versionType;
    }

    @Override
    public String toString() {
        return "ExpireNotify(distanceDays=" + distanceDays + ", expireDate=" + expireDate + ", versionType=" + versionType + ')';
    }
}
