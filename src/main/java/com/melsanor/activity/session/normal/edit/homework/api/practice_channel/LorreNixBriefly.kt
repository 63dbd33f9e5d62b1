/*
 * Holds three string fields of a practice item and moves them between three forms. responseJson
 * fills them from a JSON string, resultJSONObj and resultJson write them back out as JSON, and the
 * Parcelable methods pass them between Android components. CREATOR is the entry point Android uses
 * to rebuild instances from a Parcel.
 */
package com.melsanor.activity.session.normal.edit.homework.api.practice_channel

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonResponseCallback
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class LorreNixBriefly() : JsonResponseCallback, Parcelable {

    @SerializedName("practice_obj_id")
    var practiceObjId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String? = null

    /**
     * Reads in the same order writeToParcel writes (id, name, url); changing one order without the
     * other would swap the fields.
     */
    constructor(parcel: Parcel) : this() {
        practiceObjId = parcel.readString()
        name = parcel.readString()
        url = parcel.readString()
    }

    /**
     * optString gives an empty string rather than null for a missing key, so every field is
     * non-null after a successful parse; null or malformed input throws, is caught, and leaves the
     * fields unchanged.
     */
    override fun responseJson(json: String?) {
        try {
            val jsonObject = JSONObject(json)
            practiceObjId = jsonObject.optString("practice_obj_id")
            name = jsonObject.optString("name")
            url = jsonObject.optString("url")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resultJSONObj(): JSONObject {
        val jsonObject = JSONObject()
        try {
            // org.json put with a null value removes the key instead of storing it, so null fields
            // are simply absent from the output.
            jsonObject.put("practice_obj_id", practiceObjId)
            jsonObject.put("name", name)
            jsonObject.put("url", url)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(practiceObjId)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    fun resultJson(): String {
        return resultJSONObj().toString()
    }

    override fun toString(): String {
        return "LorreNixBriefly(practiceObjId=$practiceObjId, name=$name, url=$url)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LorreNixBriefly> {
            override fun createFromParcel(parcel: Parcel): LorreNixBriefly {
                return LorreNixBriefly(parcel)
            }

            override fun newArray(size: Int): Array<LorreNixBriefly?> {
                return arrayOfNulls(size)
            }
        }
    }

}
