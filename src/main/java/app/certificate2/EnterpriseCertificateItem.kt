/*
 * Tracks a group's enterprise certificate, reading all its state from the
 * GroupStudentCertificateInfo that loadCertificate stores in an EnterpriseCertificateModel. init
 * must run before any other member because model and parent are lateinit.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import com.melsanor.course.detail.certificate.GroupCertificateItemVM
import com.melsanor.course.detail.certificate.bean.GroupStudentCertificateInfo
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.i18n.R
import io.reactivex.rxjava3.core.Observable
class EnterpriseCertificateItem : CertificateLiveSource {
    override val liveData = MutableLiveData<Boolean?>()
    override val sortOrder: Int
        get() = if (isCompleted()) R.string.hint_enterprise_certificate_to_finish else R.string.hint_enterprise_certificate_to_obtain

    override fun getType(): CertificateType = CertificateType.Enterprise

    private lateinit var model: EnterpriseCertificateModel
    private lateinit var parent: GroupCertificateItemVM

    fun canReceive(): Boolean {
        val info = model.certificateInfo.value?.certificateBaseInfo
        return isReceivable() && info?.isCloseCourseCertificate == true
    }

    private fun isCompleted(): Boolean {
        return model.certificateInfo.value?.studentCertificateInfo?.isGranted() == true
    }

    fun isReceivable(): Boolean {
        val info = model.certificateInfo.value?.certificateBaseInfo
        // A status of 0 or 1 also proves info is non-null, which lets the next line read
        // dependLearningTask without a null check.
        return (info?.status == 1 || info?.status == 0)
                && !info.dependLearningTask && parent.enterpriseEnabled
    }

    fun loadCertificate(): Observable<GroupStudentCertificateInfo> {
        return model.loadCertificate()
    }

    fun init(groupId: String, parent: GroupCertificateItemVM) {
        model = EnterpriseCertificateModel(groupId)
        this.parent = parent
        // The model was just created with no value, so isCompleted is false here and liveData
        // starts as false.
        liveData.setValue(isCompleted())
    }
}
