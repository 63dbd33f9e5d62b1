package app.user

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.melsanor.json.adapter.BinStr2BooleanAdapter

/**
 * 用户是否拥有记录的响应类
 */
data class UserHasRecordResponse(
    /**
     * 是否拥有用户记录
     */
    @JsonAdapter(BinStr2BooleanAdapter::class)
    @SerializedName("has_record")
    val hasRecord: Boolean = false,
)
