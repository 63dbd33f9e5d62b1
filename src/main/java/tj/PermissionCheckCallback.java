/*
 * Handles the element lookup made before a session permission change. On success it compares the
 * element's current permission with the requested one. If the change crosses between 0 and
 * non-zero, it fetches the session timer and lets SessionStatusCallback decide whether to confirm;
 * otherwise it applies the permission straight away. A failed lookup ends the handler with a
 * failure.
 */
package tj;

import com.library.util.HostUtil;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.delete.SessionApi;
import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.rx.AndroidSchedulers;

public class PermissionCheckCallback extends ApiCallback {

    public final ResponseHandler handler;
    public final ApiElementGet get;
    public final int accessPermission;
    public final String elementId;

    public PermissionCheckCallback(ResponseHandler handler, ApiElementGet get, int accessPermission, String elementId) {
        this.handler = handler;
        this.get = get;
        this.accessPermission = accessPermission;
        this.elementId = elementId;
    }

    @Override
    public void start() {

    }

    @Override
    public void failure(String tag, String message, String result) {
        SessionPermissionHelper.notifyFailure(handler);
    }

    @Override
    public void success(String tag, String result, ApiObj info) {
        // Reads the current permission from the request object passed in the constructor.
        int current = get.dataResult.accessPermission;
        // True only when exactly one of the two values is 0: current 0 and requested 2 (opening),
        // or current 1 and requested 0 (closing). A change from 1 to 2 takes the else branch.
        if ((current == 0 && accessPermission != 0) || (current != 0 && accessPermission == 0)) {
            // 验证是否有定时关闭/开启任务才提示
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                    .getService(SessionApi.class)
                    .getTimer(elementId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SessionStatusCallback(this),
                            new FailureConsumer() {
                                @Override
                                public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                                    // A failed timer lookup ends the caller's handler with a
                                    // failure.
                                    SessionPermissionHelper.notifyFailure(PermissionCheckCallback.this.handler);
                                    return super.onInterceptHandleException(errorInfoBean);
                                }
                            }, new BaseConsumer() {
                                @Override
                                public void run() {
                                }
                            });
        } else {
            // false skips the dialog, so confirmAndApplyPermission calls applyPermission directly.
            SessionPermissionHelper.setPermissionChecked(elementId, accessPermission, false, handler);
        }
    }

    @Override
    public void end() {

    }
}
