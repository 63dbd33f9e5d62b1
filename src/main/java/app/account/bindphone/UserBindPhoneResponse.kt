/*
 * Gson model of the bind-phone reply; isExistingPhoneUser tests errNo against one fixed code.
 */
package app.account.bindphone

import com.google.gson.annotations.SerializedName

data class UserBindPhoneResponse(
        @SerializedName("status") val status: String,
        @SerializedName("err_no") private val errNo: String,
        @SerializedName("exist_phone_user") val existPhoneUser: ExistPhoneUser?,
        @SerializedName("auth_code") val authCode: String?

) {
    // 是否是已绑定的用户
    val isExistingPhoneUser: Boolean
        get() {
            // Exact string match; any other code gives false.
            return "10801" == errNo
        }
}
