/*
 * Tracks a group's CAET certificate: liveData carries whether it can be issued, and the
 * certificate info lives in a CaetModel that loadCaet fills. init must run first, since model and
 * parent are lateinit and every other member reads one of them. After init, each value posted to
 * progressText reruns canIssue through a registered observer until removeProgressObserver detaches
 * it.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import com.library.base.XApplication
import com.melsanor.course.detail.certificate.GroupCertificateItemVM
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.i18n.R
import cx.BooleanCallback
import io.reactivex.rxjava3.core.Observable
class CaetCertificateItem : CertificateLiveSource {
    val progressText = MutableLiveData<String?>()
    override val liveData = MutableLiveData<Boolean?>()
    private lateinit var model: CaetModel
    private lateinit var parent: GroupCertificateItemVM

    private lateinit var studyProgressObserver: BooleanCallback

    override fun getType(): CertificateType = CertificateType.CAET

    val certificateLive: MutableLiveData<CaetCertificateInfo>
        get() = model.caetInfo

    fun removeProgressObserver() {
        // Works with a fresh wrapper because FunctionObserver equality compares the wrapped
        // callback, so this matches the instance registered in init.
        progressText.removeObserver(ProgressUtil.FunctionObserver(studyProgressObserver))
    }

    fun confirmReceived() {
        model.markReceived()
    }

    fun bindEmail(email: String) {
        model.bindEmail(email)
    }

    fun loadCaet(): Observable<Any> {
        return model.loadCaetInfo().cast(Any::class.java)
    }

    fun isToReceive(): Boolean {
        // True only while the issue conditions hold and receiveStatus is not yet 2, the value
        // markReceived writes.
        return canIssue() && !isFinished()
    }

    fun isReceivable(): Boolean {
        return model.caetInfo.value?.isShow == 1
    }

    fun isFinished(): Boolean {
        return model.caetInfo.value?.receiveStatus == 2
    }

    fun isCaetSent(): Boolean {
        return model.caetInfo.value?.isBind == 1
    }

    fun getHintText(): String {
        // The suffix line is added only once receiveStatus is 2, so the hint grows after
        // confirmReceived.
        var text = XApplication.getContext().getString(R.string.caet_hint_certificate)
        if (isFinished()) {
            text += "\n" + XApplication.getContext().getString(R.string.caet_hint_certificate_receive_suffix)
        }
        return text
    }

    fun getTitle(): String {
        val resId: Int
        // isFinished is checked first, so a received certificate shows the finish title even while
        // canIssue is still true.
        if (isFinished()) {
            resId = R.string.caet_title_certificate_to_finish
        } else if (isToReceive()) {
            resId = R.string.caet_title_certificate_to_receive
        } else {
            resId = R.string.caet_title_certificate_to_obtain
        }
        return XApplication.getContext().getString(resId)
    }

    fun getCaetId(): String? {
        return model.caetInfo.value?.email
    }

    fun canIssue(): Boolean {
        // Needs a non-null group count with at least one session and progress parsed at 0.99999 or
        // more; e.g. "1" passes and "0.5" fails.
        return parent.groupInfo?.group_count != null
                && parent.groupInfo!!.group_count.sessionNum > 0
                && ProgressUtil.isComplete(progressText.value)
    }

    fun init(groupId: String, parent: GroupCertificateItemVM) {
        model = CaetModel(groupId)
        // parent must be set before the next line, which calls canIssue and would otherwise throw
        // on the uninitialized property.
        this.parent = parent
        liveData.setValue(canIssue())

        studyProgressObserver = BooleanCallback { progress ->
            this.liveData.setValue(canIssue())
        }
        progressText.observeForever(ProgressUtil.FunctionObserver(studyProgressObserver))
    }
}
