/*
 * Retrofit callback that passes each response body to onDataSuccess and turns failures into a
 * message for onToast and onErrorMessage. onEnd is called last on every path. For an ApiException
 * the message is errMsg, else error, from its JSON data; other throwables go through
 * errorIntercept.
 */
package app.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.melsanor.support.networklib.api.ErrorState;
import com.melsanor.support.retrofit.error.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import app.network.RequestCallback;

public abstract class JsonResponseCallback<T> extends RequestCallback {
    public JsonResponseCallback() {
        // onStart fires when the callback is constructed, not when the call is enqueued.
        onStart();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        String message = null;
        if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            String data = exception.jsonData;
            try {
                JSONObject jsonObject = new JSONObject(data);
                message = jsonObject.optString("errMsg");
                if (TextUtils.isEmpty(message)) {
                    message = jsonObject.optString("error");
                }
                Log.e("HttpResponseGson", "data : " + data);
                int errorState = ErrorState.resolvingType(data);
                // States other than 3 and 4 go to onErrorState with the error field and skip both
                // the toast and onErrorMessage.
                if (errorState != 3 && errorState != 4) {
                    String error = jsonObject.optString("error");
                    onErrorState(error);
                    onEnd();
                    return;
                }
            } catch (JSONException e) {
                // If the data is not JSON, message stays null and the toast path below still runs.
                e.printStackTrace();
            }
        } else {
            message = errorIntercept(t);
        }
        onToast(0, message);
        onErrorMessage(call, message);
        onEnd();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is cast unchecked to T; a mismatch surfaces only where the subclass uses it.
        onDataSuccess(call, (T) response.body());
        onEnd();
    }

    public abstract void onErrorMessage(Call call, String message);

    public abstract void onDataSuccess(Call call, T responseBody);
}
