/*
 * Loads a group's student certificate info and keeps the latest result in certificateInfo for the
 * enterprise item to read.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import com.melsanor.course.detail.certificate.bean.GroupStudentCertificateInfo
import io.reactivex.rxjava3.core.Observable
class EnterpriseCertificateModel(private val groupId: String) {

    internal class EnterpriseLoadErrorHandler : FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return false
        }
    }

    /**
     * Holds null until the first successful load.
     */
    val certificateInfo: MutableLiveData<GroupStudentCertificateInfo> = MutableLiveData()

    fun loadCertificate(): Observable<GroupStudentCertificateInfo> {
        // The doOnNext step runs only once a caller subscribes, storing each emitted item; the
        // error handler's intercept hook returns false in every case.
        val enterpriseApi = GroupStudentCertificateInfo.fetchStudentCertificate(groupId)
                .doOnNext(object : NoOpConsumer<GroupStudentCertificateInfo>() {
                    override fun accept(t: GroupStudentCertificateInfo) {
                        certificateInfo.setValue(t)
                    }
                })
                .doOnError(EnterpriseLoadErrorHandler())

        // The single request is wrapped with Observable.merge in the same way as the two-request
        // load.
        return Observable.merge(listOf(enterpriseApi))
    }
}
