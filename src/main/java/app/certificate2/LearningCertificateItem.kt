/*
 * Tracks a group's learning certificate: liveData carries whether it can be obtained, while the
 * CertificateInfo, student list and loaded flag come from a GroupCertificateModel filled by
 * loadStudents. init must run first because model and parent are lateinit. After init, each value
 * posted to studyProgress reruns canObtainLearning until removeStudyObserver detaches that
 * observer.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import certificate.CertificateInfo
import com.melsanor.course.detail.certificate.GroupCertificateItemVM
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.i18n.R
import com.melsanor.model.GroupInfo
import cx.BooleanCallback
import io.reactivex.rxjava3.core.Observable
class LearningCertificateItem : CertificateLiveSource {
    val enabled = MutableLiveData(false)
    val studyProgress = MutableLiveData<String?>()
    override val liveData = MutableLiveData<Boolean?>()
    private lateinit var model: GroupCertificateModel
    private lateinit var parent: GroupCertificateItemVM

    override val sortOrder: Int
        get() {
            // Checks run in order: obtainable first, then CAET enabled or certificates open on the
            // group, else the closed hint.
            if (canObtainLearning()) {
                return R.string.hint_certificate_to_finish
            }
            return if (parent.caetEnabled || isCertificateOpen) {
                R.string.hint_certificate_to_obtain
            } else {
                R.string.hint_certificate_close
            }
        }

    private lateinit var studyProgressObserver: BooleanCallback

    override fun getType(): CertificateType = CertificateType.Learning

    val certificateLive: MutableLiveData<CertificateInfo>
        get() = model.sortOrder

    val isLoaded: Boolean
        get() = model.isLiveData

    val studentInfo: MutableLiveData<GroupCertificateStudentInfo>
        get() = model.studentInfo

    fun removeStudyObserver() {
        studyProgress.removeObserver(ProgressUtil.FunctionObserver(studyProgressObserver))
    }

    val isCertificateOpen: Boolean
        get() = parent.groupInfo?.isOpenCertificate ?: false

    val isCertificatePassed: Boolean
        // 是否已达成学习证书
        get() = certificateLive.value?.isDisplayStyleTwo ?: false

    /**
     * 是否可触发领取证书动作
     */
    fun canReceive(): Boolean {
        // Returns false until loadStudents has stored a CertificateInfo.
        val certificate = certificateLive.value ?: return false

        return certificate.shouldApplyTheme(parent.groupInfo, parent.caetEnabled)
    }

    private fun canObtainLearning(): Boolean {
        // Always false unless CAET is enabled; otherwise it uses the same session and progress
        // test as the CAET item, e.g. progress "1" with one session passes.
        return if (parent.caetEnabled) (parent.groupInfo?.group_count != null
                && parent.groupInfo!!.group_count.sessionNum > 0
                && ProgressUtil.isComplete(studyProgress.value )) else false
    }

    fun loadStudents(): Observable<*> {
        return model.loadStudents()
    }

    fun init(groupId: String, parent: GroupCertificateItemVM) {
        model = GroupCertificateModel(groupId)
        // parent must be set before canObtainLearning runs on the next line.
        this.parent = parent
        liveData.setValue(canObtainLearning())

        studyProgressObserver = BooleanCallback { progress ->
            this.liveData.setValue(canObtainLearning())
        }
        studyProgress.observeForever(ProgressUtil.FunctionObserver(studyProgressObserver))
    }

    fun checkVisible(enabled: Boolean, caetEnabled: Boolean, groupInfo: GroupInfo?): Boolean {
        // Uses only its arguments: e.g. enabled true, caetEnabled true and a null groupInfo gives
        // false, while enabled false always gives true.
        if (!enabled) {
            return true
        }

        return caetEnabled && (groupInfo?.isOpenCertificate?:false)
    }
}
