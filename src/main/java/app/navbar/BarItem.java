/*
 * Gson model for one bar button, read from the "config", "id" and "type" keys; only config and
 * type have getters.
 */
package app.navbar;

import com.google.gson.annotations.SerializedName;

public class BarItem {

    @SerializedName("config")
    private BarItemConfig config;

    @SerializedName("id")
    private String id;

    public BarItemConfig getConfig() {
        return config;
    }

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

}
