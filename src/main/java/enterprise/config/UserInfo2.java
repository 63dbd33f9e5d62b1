/*
 * Gson model of user info, exposing only its nested font_settings object as FontSettings.
 */
package enterprise.config;

import com.google.gson.annotations.SerializedName;

public final class UserInfo2 {

    @SerializedName("font_settings")
    private FontSettings fontSettings;

    public final FontSettings getFontSettings() {
        return this.fontSettings;
    }
}
