/*
 * Fetches any absolute URL through a ConfigApi service built for the tapp host, delivering the
 * result to a string callback.
 */
package app.http.callback;

import app.network.HttpClientFactory;

public abstract class StringRequest {
    public static void requestString(String url, StringResponseCallback callback) {
        HttpClientFactory.execute(
                ((ConfigApi) ServiceFactory.createService(ConfigApi.class)).fetchUrl(url),
                callback);
    }
}
