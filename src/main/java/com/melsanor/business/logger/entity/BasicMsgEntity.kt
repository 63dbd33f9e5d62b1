/*
 * Holds a Gson-serialized header of ten string fields, each written under the JSON key in its
 * SerializedName annotation, and several of those keys differ from the Kotlin property names.
 * @Keep stops code shrinking from removing or renaming the class, which reflection-based Gson
 * depends on. The fields are private and have no getters, so outside code reaches them only
 * through Gson and toString, which prints every field in constructor order.
 */
package com.melsanor.business.logger.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BasicMsgEntity(
    @SerializedName("x-umu-eid")
    private val xUmuEid: String,
    @SerializedName("bundleId")
    private val bundleId: String,
    @SerializedName("umu-eid")
    private val umuEid: String,
    @SerializedName("umu-as")
    private val umuAs: String,
    @SerializedName("bundleVersion")
    private val bundleVersion: String,
    @SerializedName("bizLogSessionId")
    private val bizLogSessionId: String,
    @SerializedName("site")
    private val site: String,
    @SerializedName("umuId")
    private val umuId: String,
    @SerializedName("device")
    private val device: String,
    @SerializedName("umu-di")
    private val umuDi: String
) {
    override fun toString(): String {
        return "BizLoggerMsgEntity(" +
                "xUmuEid='" + xUmuEid + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", umuEid='" + umuEid + '\'' +
                ", umuAs='" + umuAs + '\'' +
                ", bundleVersion='" + bundleVersion + '\'' +
                ", bizLogSessionId='" + bizLogSessionId + '\'' +
                ", site='" + site + '\'' +
                ", umuId='" + umuId + '\'' +
                ", device='" + device + '\'' +
                ", umuDi='" + umuDi + '\'' +
                ')'
    }
}
