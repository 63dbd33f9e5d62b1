/*
 * Gson model for the reading-level payload, filled from the snake_case keys named in each
 * annotation.
 */
package app.readlevel;

import com.google.gson.annotations.SerializedName;

public class ReadLevelInfo {

    @SerializedName("user_level")
    public String userLevel;
    @SerializedName("privilege")
    public String privilege;
    @SerializedName("privilege_tips")
    public String privilegeTips;
}
