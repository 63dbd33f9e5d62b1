/*
 * Gson model of enterprise info holding a theme configuration and a permission block parsed as
 * AssessmentConfig; only the theme has a getter.
 */
package enterprise.config;

import com.google.gson.annotations.SerializedName;

import themecolor.ThemeConfig;

public final class EnterpriseInfo2 {

    @SerializedName("theme_config")
    private ThemeConfig themeConfig;

    @SerializedName("permission")
    private AssessmentConfig permission;

    public final ThemeConfig getThemeConfig() {
        return themeConfig;
    }

}
