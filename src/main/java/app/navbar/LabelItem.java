/*
 * Gson model for one title item, holding an id, a type and the LabelConfig that getConfig returns.
 */
package app.navbar;

import com.google.gson.annotations.SerializedName;

public class LabelItem {

    @SerializedName("id")
    private String id;

    @SerializedName("config")
    private LabelConfig config;

    @SerializedName("type")
    private String type;

    public LabelConfig getConfig() {
        return config;
    }

}
