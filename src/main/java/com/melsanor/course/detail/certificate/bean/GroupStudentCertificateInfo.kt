/*
 * Pairs a group's certificate base info with the student's certificate state, parsed from
 * certificate_base_info and student_certificate_info. fetchStudentCertificate requests it through
 * CertificateInfoApi with the group id and a fixed "1". The request is subscribed on the io
 * scheduler and its result arrives on the Android main thread.
 */
package com.melsanor.course.detail.certificate.bean

import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rx.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
data class GroupStudentCertificateInfo(
    @SerializedName("certificate_base_info")
    val certificateBaseInfo: CertificateBaseInfo2,
    @SerializedName("student_certificate_info")
    val studentCertificateInfo: StudentCertificateInfo
) {

    companion object {
        fun fetchStudentCertificate(groupId: String): Observable<GroupStudentCertificateInfo> {
            return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CertificateInfoApi::class.java)
                .getStudentCertificateInfo(groupId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
