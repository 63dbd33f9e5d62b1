/*
 * Retrofit callback base that turns a failure into a user-facing message and lets callers report a
 * missing connection through onFailure.
 */
package app.network;

import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.error.NetworkConnectionException;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class ErrorHandlingCallback implements Callback {

    /**
     * A null throwable gives "error", and debug builds show a non-empty raw message. Otherwise, a
     * non-null message from a non-network exception maps to service_error, and the rest map to
     * Connection_Error.
     */
    public String errorIntercept(Throwable t) {
        if (t == null) {
            return "error";
        }
        String error = t.getMessage();
        if (AppInfo.isDebug() && !TextUtils.isEmpty(error)) {
            return error;
        }
        if (error != null && !(t instanceof NetworkConnectionException)) {
            return XApplication.getInstance().getString(R.string.service_error);
        }
        return XApplication.getInstance().getString(R.string.Connection_Error);
    }

    public void netWorkError(Call<Object> call) {
        this.onFailure(call, new NetworkConnectionException());
    }
}
