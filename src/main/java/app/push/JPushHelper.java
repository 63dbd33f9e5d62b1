/*
 * Links the device's JPush registration id to the server and wraps the JPush SDK calls. bindPushId
 * and unbindPush read the id from the SDK and build the same form parameters. They post these
 * through PushRegistrationApi on an I/O thread and handle the result on the main thread. initPush
 * and stopPush switch the SDK's collection consent on or off, while removeTag only updates the
 * local NotificationTagStore.
 */
package app.push;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.HostUtil;

import app.callback3.VoidCallback;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class JPushHelper {

    public static void bindPushId() {
        String registrationId = getRegistrationId();
        // Without a registration id, nothing is sent.
        if (registrationId == null || registrationId.isEmpty()) return;
        PushRegistrationApi service = RetrofitClient.getInstance(HostUtil.HOST_TAPP)
                .getService(PushRegistrationApi.class);
        Map<String, Object> params = buildRegistrationParams(registrationId);
        // The response is ignored on success, and the failure handler returns true in every case,
        // the same value unbindPush returns when it has no callback.
        service.obtainRegistrationId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper responseBodyWrapper) {
                        // 成功时无需处理
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean bean) {
                        return true;
                    }
                });
    }

    public static void removeTag(String tag) {
        NotificationTagStore.getInstance().removeTag(tag);
    }

    /**
     * Values go in as strings, so a registration id r gives the form fields registration_id=r,
     * push_channel=1 and device_type=1.
     */
    public static Map buildRegistrationParams(String registrationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("registration_id", registrationId);
        int pushChannel = 1;
        params.put("push_channel", pushChannel + "");
        int deviceType = 1;
        params.put("device_type", deviceType + "");
        return params;
    }

    public static String getRegistrationId() {
        XApplication application = XApplication.getInstance();
        // Reads the id through the application instance, not a caller's context.
        return JPushInterface.getRegistrationID(application);
    }

    public static void initPush(Context context) {
        boolean isDebug = AppInfo.isDebug();
        JPushInterface.setDebugMode(isDebug);
        // Collection consent is set before init runs; stopPush withdraws it the same way but calls
        // no other SDK stop method.
        JCollectionAuth.setAuth(context, true);
        JPushInterface.init(context);
    }

    public static void stopPush(Context context) {
        boolean isDebug = AppInfo.isDebug();
        JPushInterface.setDebugMode(isDebug);
        JCollectionAuth.setAuth(context, false);
    }

    public static void reportOpened(Context context, String messageId) {
        JPushInterface.reportNotificationOpened(context, messageId);
    }

    /**
     * The callback runs once whether the server call succeeds or fails, but not at all when there
     * is no registration id.
     */
    public static void unbindPush(VoidCallback callback) {
        String registrationId = getRegistrationId();
        if (registrationId == null || registrationId.isEmpty()) return;
        PushRegistrationApi service = RetrofitClient.getInstance(HostUtil.HOST_TAPP)
                .getService(PushRegistrationApi.class);
        Map<String, Object> params = buildRegistrationParams(registrationId);
        service.unbindRegistrationId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper responseBodyWrapper) {
                        super.accept(responseBodyWrapper);
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean bean) {
                        if (callback != null) {
                            callback.callback();
                        }
                        // 没有回调，自己处理
                        return callback == null;
                    }
                });
    }
}
