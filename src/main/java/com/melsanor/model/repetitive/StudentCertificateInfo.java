package com.melsanor.model.repetitive;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A learner's certificate in a certificate message (msg_info.student_certificate_info): when it
 * took effect and when it expires, in seconds.
 */
public class StudentCertificateInfo implements Serializable {
    @SerializedName("effective_ts")
    public long effectiveTs;
    @SerializedName("expire_ts")
    public long expireTs;

    public long getEffectiveTs() {
        return effectiveTs;
    }

    public long getExpireTs() {
        return expireTs;
    }
}
