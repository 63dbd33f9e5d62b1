/*
 * Reduces a Retrofit response to its status code as a string and its body text.
 */
package app.http.callback;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class StringResponseCallback extends RetrofitCallback {
    @Override
    public void response(Response response) {
        int code = response.code();
        String string = "";
        if (code >= 200 && code < 300) {
            try {
                ResponseBody body = (ResponseBody) response.body();
                if (body != null) {
                    string = body.string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every code arrives here; a 404, a missing body or a read failure gives an empty data
        // string, e.g. ("404", "").
        response(String.valueOf(code), string);
    }

    public abstract void response(String code, String data);
}
