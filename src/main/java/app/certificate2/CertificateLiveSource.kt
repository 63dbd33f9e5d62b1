package app.certificate2

import androidx.lifecycle.MutableLiveData
import com.melsanor.course.detail.certificate.common.CertificateType

interface CertificateLiveSource {
    /**
     * Sources that do not override this sort with order 0.
     */
    val sortOrder: Int
        get() = 0

    fun getType(): CertificateType

    val liveData: MutableLiveData<Boolean?>
}
