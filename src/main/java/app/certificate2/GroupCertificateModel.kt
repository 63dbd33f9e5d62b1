/*
 * Fetches two things for a group's learning certificate in parallel, the student list with its
 * total count and the CertificateInfo, and publishes each into its own LiveData. Both requests
 * subscribe on the IO scheduler and are observed on app.rx.AndroidSchedulers.mainThread() before
 * their doOnNext steps call setValue. loadStudents returns the merged stream, and nothing runs
 * until a caller subscribes to it.
 */
package app.certificate2

import androidx.lifecycle.MutableLiveData
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import certificate.CertificateInfo
import certificate.CourseApi
import com.melsanor.activity.course.display.certificate.model.StudentBean
import com.library.util.HostUtil
import com.library.util.NumberUtil
import com.melsanor.widget.recycle.model.PageResult
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
class GroupCertificateModel(private val groupId: String) {
    val studentInfo: MutableLiveData<GroupCertificateStudentInfo> = MutableLiveData()

    val sortOrder: MutableLiveData<CertificateInfo> = MutableLiveData()

    /**
     * Turns true after the first count response is stored and is never reset in this class.
     */
    var isLiveData: Boolean = false

    fun loadStudents(): Observable<*> {
        val countApi = RetrofitClient.getInstance(HostUtil.HOST_API)
                .getService(CourseApi::class.java)
                .getCertificateList(groupId, 1, 1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .doOnNext(object : NoOpConsumer<PageResult<StudentBean>>() {
                    override fun accept(data: PageResult<StudentBean>) {
                        // The total arrives as a string and is parsed with NumberUtil.parseInt;
                        // the list is stored alongside it as given.
                        studentInfo.value = GroupCertificateStudentInfo(
                                NumberUtil.parseInt(data.pageInfo.listTotalNum),
                                data.list
                        )

                        isLiveData = true
                    }
                })
                .doOnError(CountLoadErrorHandler())

        val certificateApi = RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi::class.java)
                .getCertificateInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .doOnNext(object : NoOpConsumer<CertificateInfo>() {
                    override fun accept(pageResult: CertificateInfo) {
                        sortOrder.value = pageResult
                    }
                })
                .doOnError(StudentLoadErrorHandler())

        // merge forwards both responses in arrival order and ends with an error as soon as either
        // request fails, disposing the other.
        return Observable.merge(listOf(countApi, certificateApi))
    }

    /**
     * Each handler's intercept hook returns false for every error.
     */
    internal class CountLoadErrorHandler : FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return false
        }
    }

    internal class StudentLoadErrorHandler : FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return false
        }
    }
}
