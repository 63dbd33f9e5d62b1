/*
 * Requests a user's profile URL and hands it to a callback, showing a progress indicator while the
 * request runs. fetchProfileUrl subscribes to the Observable built by requestProfile, which sends
 * userId and the origin value as a payload map.
 */
package app.profile

import android.text.TextUtils
import app.callback3.ObjectCallback
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.AppInfo
import com.library.util.HostUtil
import com.melsanor.business.network.helper.PayloadHelper
import com.melsanor.support.log.UMULog
import io.reactivex.rxjava3.core.Observable
import ui.progress.ProgressIndicator

object ProfileUrlLoader {
    fun fetchProfileUrl(
            userId: String?,
            sessionId: String?,
            progress: ProgressIndicator?,
            sc: ObjectCallback<Any?>
    ) {
        // doFinally hides the indicator after success, failure or disposal, so it is not left
        // showing on errors.
        requestProfile(userId, sessionId)
                .doOnSubscribe { progress?.showProgressBar() }
                .doFinally { hideProgress(progress) }
                .subscribe(object : NoOpConsumer<ProfileUrl>() {
                    override fun accept(result: ProfileUrl) {
                        sc.callback(result.profileUrl)
                    }
                }, object : FailureConsumer() {
                    override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                        // Logs the failure and then defers to the default handling of
                        // FailureConsumer.
                        UMULog.e("getProfileUrl", "failure $throwable")
                        return super.onInterceptHandleException(throwable)
                    }
                })
    }

    fun hideProgress(progress: ProgressIndicator?) {
        progress?.hideProgressBar()
    }

    fun requestProfile(userId: String?, origin: String?): Observable<ProfileUrl> {
        if (AppInfo.isDebug() && TextUtils.isEmpty(userId) && TextUtils.isEmpty(origin)) {
        }
        // The payload map is built from a UserIdentity holding userId and origin, which
        // fetchProfileUrl fills from sessionId.
        return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ProfileApi::class.java)
                .fetchProfileUrl(PayloadHelper.convertToMap(UserIdentity(userId, origin))))
    }
}
