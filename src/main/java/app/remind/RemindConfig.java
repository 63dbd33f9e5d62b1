/*
 * Gson-mapped reminder settings whose field names match their JSON keys.
 */
package app.remind;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemindConfig {
    @SerializedName("remindWay")
    public int remindWay;
    @SerializedName("remindFrequency")
    public int remindFrequency;
    @SerializedName("remindCount")
    public int remindCount;
    @SerializedName("versionCodes")
    public List<Integer> versionCodes;
    @SerializedName("enterpriseIds")
    public List<String> enterpriseIds;

    /**
     * The new instance has every int at 0 and both lists null; nothing is allocated for them.
     */
    public static RemindConfig create() {
        return new RemindConfig();
    }

}
