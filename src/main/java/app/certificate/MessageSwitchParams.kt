/*
 * Request payload for the message switch call. Gson serializes the fields as status, obj_id and
 * obj_type, and BinStr2BooleanAdapter handles status. GroupNoticeHelper turns this object into a
 * map before sending it.
 */
package app.certificate

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melsanor.json.adapter.BinStr2BooleanAdapter

internal class MessageSwitchParams(
        @JsonAdapter(BinStr2BooleanAdapter::class)
        @SerializedName("status")
        private val status: Boolean,
        @SerializedName("obj_id")
        private val objId: String,
        @SerializedName("obj_type")
        private val objType: String) {
    override fun toString(): String {
        return "MessageSwitchParams(status=$status, objId='$objId', objType='$objType')"
    }
}
