package com.melsanor.model.repetitive;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The certificate named in a certificate message (msg_info.certificate_base_info) and whether its
 * course runs in the repeating mode.
 */
public class CertificateBaseInfo implements Serializable {
    @SerializedName("certificate_name")
    public String certificateName;
    @SerializedName("is_repetitive_mode")
    public int isRepetitiveMode;

    public String getCertificateName() {
        return certificateName;
    }
}
