/*
 * Wraps the template-submit call for one session. canSyncEnterprise defers to
 * TeacherUtil.isEnterprise. submitTemplate builds the addTemplate request on the HOST_TAPP client
 * and passes it through RxSchedulers.applySchedulersCompat.
 */
package app.publish

import io.reactivex.rxjava3.core.Observable
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import app.homework.result.ResponseBodyWrapper
import com.library.util.HostUtil
import com.melsanor.constants.TeacherUtil

class TemplateRepository(private val sessionId: String) {
    fun canSyncEnterprise() = TeacherUtil.isEnterprise()

    fun submitTemplate(templateName: String, syncEnterprise: Boolean): Observable<ResponseBodyWrapper> = RxSchedulers.applySchedulersCompat(
        RetrofitClient
            .getInstance(HostUtil.HOST_TAPP)
            .getService(TemplateApi::class.java)
            .addTemplate(sessionId, templateName,
                if (syncEnterprise) 1 else 0)
    )
}
