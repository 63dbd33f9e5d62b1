/*
 * Adds start and end hooks, an optional error-state hook, and a toast that ignores null or empty
 * messages.
 */
package app.network;

import android.text.TextUtils;

import com.library.util.ToastUtil;

public abstract class RequestCallback extends ErrorHandlingCallback {

    public abstract void onStart();

    public abstract void onEnd();

    public void onErrorState(String flag) {}

    public void onToast(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showText(msg);
    }
}
