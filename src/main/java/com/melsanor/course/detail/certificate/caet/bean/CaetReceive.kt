/*
 * Holds the id, caet_number and permission strings from a JSON object, with equality and hashing
 * over all three. The companion wraps the receiveCertificate call for a groupId, subscribed on io
 * and observed on the main-thread scheduler, and leaves subscribing to the caller.
 */
package com.melsanor.course.detail.certificate.caet.bean

import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers

class CaetReceive {
    @SerializedName("id")
    val id = ""

    @SerializedName("caet_number")
    val caetNumber = ""

    @SerializedName("permission")
    val permission = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This uses is rather than an exact class check, so subclass instances can compare equal.
        if (other !is CaetReceive) return false

        if (id != other.id) return false
        if (caetNumber != other.caetNumber) return false
        if (permission != other.permission) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + caetNumber.hashCode()
        result = 31 * result + permission.hashCode()
        return result
    }

    override fun toString(): String {
        return "CaetReceive(id=$id, caetNumber=$caetNumber, permission=$permission)"
    }

    companion object {
        /**
         * Here groupId is the second argument, after the fixed "1", which is the reverse of the
         * getObjInfo order in CaetCertificateInfo.
         */
        fun fetchCaetReceive(groupId: String) =
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CaetReceiveApi::class.java)
                .receiveCertificate("1", groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
    }
}
