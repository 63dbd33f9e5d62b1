/*
 * Gson model of a student's certificate timestamps, status and assign URL; only the grant
 * timestamp is read, through isGranted.
 */
package com.melsanor.course.detail.certificate.bean

import com.google.gson.annotations.SerializedName

data class StudentCertificateInfo(
    @SerializedName("grant_ts")
    private var grantTs: Int,

    @SerializedName("expire_ts")
    private var expireTs: Int,

    @SerializedName("effective_ts")
    private var effectiveTs: Int,

    @SerializedName("certificate_status")
    private var certificateStatus: Int,

    @SerializedName("assign_url")
    private var assignUrl: String
) {
    fun isGranted(): Boolean {
        // Any nonzero grant_ts, negative values included, counts as granted.
        return grantTs != 0
    }
}
