/*
 * Holds one business log entry, made of a category, a business name and the log text, which Gson
 * serializes under matching key names; @Keep protects it from shrinking, and toString prints all
 * three fields.
 */
package com.melsanor.business.logger.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BizMsgEntity(
    @SerializedName("category")
    val category: String,
    @SerializedName("bizName")
    val bizName: String,
    @SerializedName("log")
    val log: String
) {

    override fun toString(): String {
        return "BizMsgEntity(" +
                "category='" + category + '\'' +
                ", bizName='" + bizName + '\'' +
                ", log='" + log + '\'' +
                ')'
    }
}
