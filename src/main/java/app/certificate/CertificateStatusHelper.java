package app.certificate;

import com.melsanor.model.GroupInfo;
import com.melsanor.model.certificate.EnterpriseCertificate;

/**
 * Whether a course can be assigned as far as its certificate goes: a repeating course
 * (is_repetitive_mode 1) must have its enterprise certificate enabled (status not 0) first.
 * 0 means it can be assigned, 1 that the repeating course has no certificate.
 */
public final class CertificateStatusHelper {

    public static final int ASSIGNABLE = 0;
    public static final int NO_CERTIFICATE = 1;

    private CertificateStatusHelper() {
    }

    public static int getStatus(GroupInfo info) {
        if (info == null || info.isRepetitiveMode != 1) {
            return ASSIGNABLE;
        }
        EnterpriseCertificate certificate = info.enterpriseCertificate;
        return certificate == null || certificate.status == 0 ? NO_CERTIFICATE : ASSIGNABLE;
    }

    public static int getCertificateStatus(GroupInfo info) {
        return getStatus(info);
    }
}
