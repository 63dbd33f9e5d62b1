package app.certificate2;

import androidx.lifecycle.MutableLiveData;

import com.melsanor.course.detail.certificate.common.CertificateType;

public interface CertificateLiveSource {
    /**
     * Sources that do not override this sort with order 0.
     */
    default int getSortOrder() {
        return 0;
    }

    CertificateType getType();

    MutableLiveData getLiveData();
}
