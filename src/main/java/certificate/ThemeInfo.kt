/*
 * Nullable theme settings read by Gson; null means none given.
 */
package certificate

import com.google.gson.annotations.SerializedName

data class ThemeInfo(
    @SerializedName("template_type") val templateType: Int? = null,
    @SerializedName("display_style") val displayStyle: Int? = null
)
