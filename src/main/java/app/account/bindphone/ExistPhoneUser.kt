/*
 * Gson model of a user who already owns a phone number, read from a bind-phone response and shown
 * by ExistUserDialog.
 */
package app.account.bindphone

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melsanor.json.adapter.Bin2BooleanAdapter

/**
 * bindWx is read through Bin2BooleanAdapter, not plain Boolean parsing; the private fields are
 * filled by Gson, but no shown code reads them.
 */
data class ExistPhoneUser(
        @SerializedName("umu_id") private val umuId: String,
        @SerializedName("user_name") val userName: String,
        @SerializedName("avatar") val avatar: String,
        @SerializedName("area_code") val areaCode: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("bind_wx") @JsonAdapter(Bin2BooleanAdapter::class) val bindWx: Boolean,
        @SerializedName("show_user_level") val showUserLevel: Int,
        @SerializedName("user_level") val userLevel: Int,
        @SerializedName("user_growth_points") private val userGrowthPoints: Int,
        @SerializedName("user_medal") private val userMedal: UserMedal2
) {
}
