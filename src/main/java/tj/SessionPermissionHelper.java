/*
 * Changes a session element's access permission and asks for confirmation when the change would
 * wipe a scheduled open or close timer. checkAndSetPermission starts the handler, then either goes
 * straight to confirmAndApplyPermission or first looks up the element through
 * PermissionCheckCallback, which may check the timer through SessionStatusCallback.
 * confirmAndApplyPermission either applies at once or shows a dialog whose positive button clears
 * the timer and then applies. Outcomes reach the caller's handler as sendSuccess or sendFailure,
 * and failures raised here are followed by onEnd.
 */
package tj;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;

import app.delete.SessionApi;
import app.event.AccessPermissionEvent;
import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public abstract class SessionPermissionHelper {

    /**
     * Same as failWithoutRequest; the callbacks use it as their failure path.
     */
    public static void notifyFailure(ResponseHandler handler) {
        failWithoutRequest(handler);
    }

    /**
     * Applies with no dialog or timer check; it is reached after the timer has been cleared.
     */
    public static void setPermissionNoCheck(final String elementId, final int permission, ResponseHandler handler) {
        applyPermission(elementId, permission, handler);
    }

    public static void setPermissionChecked(final String elementId, final int permission, boolean checked, ResponseHandler handler) {
        confirmAndApplyPermission(elementId, permission, checked, handler);
    }

    /**
     * A null third argument forces the element lookup first.
     */
    public static void setPermissionWithConfirm(String sessionId, int newPermission, ResponseHandler responseHandler) {
        checkAndSetPermission(sessionId, newPermission, null, responseHandler);
    }

    public static void checkAndSetPermission(final String elementId, final int accessPermission, Boolean resultOnFailure, ResponseHandler responseHandler) {
        // onStart runs once, before either branch. applyPermission's inner onStart is empty, so
        // the caller's onStart is not repeated.
        responseHandler.onStart();
        // A non-null value skips the lookup: true shows the confirmation dialog, false applies
        // directly.
        if (resultOnFailure != null) {
            confirmAndApplyPermission(elementId, accessPermission, resultOnFailure, responseHandler);
            return;
        }
        // The same request object goes to the callback, which reads the returned permission from
        // it.
        ApiElementGet get = new ApiElementGet();
        get.element.elementId = elementId;
        ApiAgent.request(get.buildApiObj(), new PermissionCheckCallback(responseHandler, get, accessPermission, elementId));
    }

    public static void failWithoutRequest(ResponseHandler responseHandler) {
        // 取消，则直接回复，不做请求操作
        responseHandler.sendFailure(false, "", "", "");
        responseHandler.onEnd();
    }

    public static void applyPermission(final String elementId, final int permission, final ResponseHandler responseHandler) {
        // Wraps the caller's handler: onStart is swallowed, failure and end pass through, and
        // success first posts an AccessPermissionEvent.
        HttpRequestData.setSessionPermission(elementId, permission, new ResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void sendFailure(boolean toastExist, String errorCode, String errorTitle, String errorDesc) {
                responseHandler.sendFailure(toastExist, errorCode, errorTitle, errorDesc);
            }

            @Override
            public void sendSuccess(boolean toastExist, String message, String tip) {
                // The change is broadcast on the default EventBus only after the server reports
                // success; the two trailing zeros are passed as given.
                EventBus.getDefault().post(new AccessPermissionEvent(elementId, permission, 0, 0));
                responseHandler.sendSuccess(toastExist, message, tip);
            }

            @Override
            public void onEnd() {
                responseHandler.onEnd();
            }
        });
    }

    public static void confirmAndApplyPermission(String elementId, int permission, boolean confirmOpen, ResponseHandler handler) {
        // false means there is no timer to lose, so no dialog is shown.
        if (!confirmOpen) {
            applyPermission(elementId, permission, handler);
            return;
        }
        // The dialog needs the top Activity; with none, the final line reports failure without
        // sending any request.
        Context context = XApplication.getInstance().getTopActivity();
        if (context != null) {
            // Only 0 counts as closing; any other value, such as 2, uses the opening texts.
            boolean closing = permission == 0;
            // Confirming clears the timer by calling updateTimer with 0 and 0, and
            // ConfirmSuccessCallback then applies the permission. A failed timer request, the
            // Cancel button and dismissing the dialog each report failure with no permission
            // request.
            new MaterialDialog.Builder(context)
                    .title(context.getString(closing ? R.string.confirmOnClosingTheSession : R.string.confirmOnOpeningTheSession))
                    .content(context.getString(closing ? R.string.closingTheSessionClearsTheTimingSettings : R.string.openingTheSessionClearsTheTimingSettings))
                    .positiveText(context.getString(closing ? R.string.clearAndClose : R.string.clearAndOpen))
                    .negativeText(context.getString(R.string.Cancel))
                    .onPositive((dialog, which) ->
                            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                                    .getService(SessionApi.class)
                                    .updateTimer(elementId, 0L, 0L)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ConfirmSuccessCallback(elementId, permission, handler),
                                            new ConfirmFailureCallback(handler), new EmptyCompletionAction()))
                    .onNegative((dialog, which) -> failWithoutRequest(handler))
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            notifyFailure(handler);
                        }
                    }).show();
            // Stops the fall-through to failWithoutRequest, since the outcome now comes later from
            // the dialog.
            return;
        }
        failWithoutRequest(handler);
    }
}
