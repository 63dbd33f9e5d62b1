/*
 * Gson model for a bar button's settings: text, action, style, icon name, image url and an enable
 * flag, plus a toString that prints every field.
 */
package app.navbar;

import com.google.gson.annotations.SerializedName;

public class BarItemConfig {

    @SerializedName("text")
    private String text;

    /**
     * The initializer stays in effect when the JSON omits "enable", because Gson builds the object
     * through the no-argument constructor, so a missing key means enabled.
     */
    @SerializedName("enable")
    private boolean enable = true;

    @SerializedName("action")
    private String action;

    @SerializedName("style")
    private String style;

    @SerializedName("icon_name")
    private String iconName;

    @SerializedName("image_url")
    private String imageUrl;

    public String getAction() {
        return action;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "BarItemConfig{" +
                "text='" + text + '\'' +
                ", enable=" + enable +
                ", action='" + action + '\'' +
                ", style='" + style + '\'' +
                ", iconName='" + iconName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
