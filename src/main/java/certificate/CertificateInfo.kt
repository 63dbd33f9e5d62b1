/*
 * Holds certificate theme data read by Gson and decides whether the template certificate is shown:
 * shouldApplyTheme needs the group setting (a null group counts as allowed), no ignore flag, and
 * isTemplateTypeOne.
 */
package certificate

import com.google.gson.annotations.SerializedName
import com.melsanor.model.GroupInfo

/**
 * 证书信息的数据类
 */
data class CertificateInfo(
    @SerializedName("theme_type") val themeType: Int = 0,
    @SerializedName("theme_info") val themeInfo: ThemeInfo
) {
    /**
     * 是否展示模板证书
     */
    fun shouldApplyTheme(
        info: GroupInfo?, ignoreGroupOperation: Boolean
    ): Boolean = (info?.isOpenCertificate() ?: true) && !ignoreGroupOperation && isTemplateTypeOne()

    /**
     * 展示样式是样式2
     */
    val isDisplayStyleTwo: Boolean
        get() = themeInfo.displayStyle != null && themeInfo.displayStyle == 2

    /**
     * 主题类型为1且模板类型是模版1
     */
    fun isTemplateTypeOne(): Boolean {
        // The template type is checked only when the theme type is 1, so themeType 2 with
        // templateType 1 gives false.
        return if (themeType == 1) {
            themeInfo.templateType != null && themeInfo.templateType == 1
        } else {
            false
        }
    }
}
