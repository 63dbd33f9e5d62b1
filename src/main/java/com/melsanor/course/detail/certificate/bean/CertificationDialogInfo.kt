/*
 * Gson model of the show_certification_dialog flag, with two requests to CertificateApi for a
 * group. fetchDialogInfo calls get, and fetchCertificationDialog calls showDialog with "1". Both
 * subscribe on the io scheduler and emit on the Android main thread.
 */
package com.melsanor.course.detail.certificate.bean

import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rx.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
data class CertificationDialogInfo(
    @SerializedName("show_certification_dialog")
    private var showCertificationDialog: String)
{
    fun isShowCertificationDialog(): Boolean {
        // Only the exact string "1" counts as true; every other value is false.
        return showCertificationDialog == "1"
    }

    companion object {
        fun fetchDialogInfo(groupId: String): Observable<*> {
            return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CertificateApi::class.java)
                .get(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        fun fetchCertificationDialog(groupId: String): Observable<*> {
            return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CertificateApi::class.java)
                .showDialog("1", groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
