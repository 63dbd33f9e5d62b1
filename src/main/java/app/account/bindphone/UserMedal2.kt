/*
 * Gson model of a user medal, with every field private.
 */
package app.account.bindphone

import com.google.gson.annotations.SerializedName

data class UserMedal2(
        @SerializedName("id") private val id: String,
        @SerializedName("medal_type") private val medalType: String,
        @SerializedName("medal_rank") private val medalRank: String
) {
    /**
     * Prints the fields under the label UserMedal rather than the class name.
     */
    override fun toString(): String {
        return "UserMedal(id=$id, medalType=$medalType, medalRank=$medalRank)"
    }
}
