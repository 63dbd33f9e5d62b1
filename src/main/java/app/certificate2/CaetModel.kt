/*
 * Holds one group's CAET certificate info in caetInfo and updates it from a fetch or from local
 * edits.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo
import io.reactivex.rxjava3.core.Observable
class CaetModel(private val groupId: String) {

    internal class CaetLoadErrorHandler : FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return false
        }
    }

    val caetInfo: MutableLiveData<CaetCertificateInfo> = MutableLiveData()

    fun loadCaetInfo(): Observable<CaetCertificateInfo> {
        // caetInfo is set only when the caller subscribes and an item arrives; the error handler's
        // intercept hook returns false for every error.
        return CaetCertificateInfo.fetchCertificateInfo(groupId)
                .doOnNext(object : NoOpConsumer<CaetCertificateInfo>() {
                    override fun accept(t: CaetCertificateInfo) {
                        caetInfo.setValue(t)
                    }
                })
                .doOnError(CaetLoadErrorHandler())
    }

    fun markReceived() {
        val caet = caetInfo.value ?: return
        caet.receiveStatus = 2
        // Re-setting the same object notifies observers of the changed status; returns early when
        // nothing is loaded.
        caetInfo.value = caet
    }

    fun bindEmail(email: String) {
        val caet = caetInfo.value ?: return

        // Edits the held object in place without setting caetInfo again, so observers are not
        // called here.
        caet.email = email
        caet.isBind = 1
    }
}
