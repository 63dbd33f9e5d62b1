/*
 * Gson data holder for one medal award, each field filled from the JSON key named in its
 * annotation.
 */
package medal;

import com.google.gson.annotations.SerializedName;

public class MedalBean {

    @SerializedName("id")
    public String id;
    @SerializedName("medal_type")
    public String medalType;
    @SerializedName("medal_rank")
    public String medalRank;
    @SerializedName("action_name")
    public String actionName;
    /**
     * Every field, including counts and points, is kept as a String, so callers parse numbers
     * themselves.
     */
    @SerializedName("action_num")
    public String actionNum;
    @SerializedName("growth_points")
    public String growthPoints;
    @SerializedName("medal_remark")
    public String medalRemark;
    @SerializedName("medal_title")
    public String medalTitle;
}
