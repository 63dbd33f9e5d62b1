/*
 * Maps a JSON object onto four state fields through Gson names and compares instances by all of
 * them. The companion builds the groupId request for that object, subscribed on the io scheduler
 * and observed on the main-thread scheduler, and leaves the subscribe call to the caller.
 */
package com.melsanor.course.detail.certificate.caet.bean

import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers

class CaetCertificateInfo {
    @SerializedName("is_show")
    val isShow = 0

    @SerializedName("is_bind")
    var isBind = 0

    @SerializedName("email")
    var email = ""

    @SerializedName("receive_status")
    var receiveStatus = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an exact class comparison, so an instance of any subclass never equals a
        // CaetCertificateInfo.
        if (other?.javaClass != CaetCertificateInfo::class.java) return false
        other as CaetCertificateInfo
        if (isShow != other.isShow) return false
        if (isBind != other.isBind) return false
        if (receiveStatus != other.receiveStatus) return false
        if (email != other.email) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals checks, so equal objects get equal hashes. For
        // example, isShow 1, isBind 1 and receiveStatus 2 give 30814 plus the hash of email.
        var result = isShow
        result = 31 * result + isBind
        result = 31 * result + receiveStatus
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "CaetCertificateInfo(isShow=$isShow, isBind=$isBind, email=$email, receiveStatus=$receiveStatus)"
    }

    companion object {
        fun fetchCertificateInfo(groupId: String) =
            RetrofitClient.getInstance(HostUtil.HOST_M)
                .getService(CaetObjInfoApi::class.java)
                .getObjInfo(groupId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
    }
}
