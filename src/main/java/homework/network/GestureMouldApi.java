package homework.network;

import com.melsanor.activity.session.normal.show.homework.bean.GestureMould;

import reactive.ApiCall;

import http.GetRequest;
import http.Headers;
import http.Url;

public interface GestureMouldApi {

    /**
     * The full URL is given per call; no-cache asks caches to revalidate.
     */
    @GetRequest
    @Headers("Cache-Control: no-cache")
    ApiCall<GestureMould> fetchGestureMould(@Url String url);
}
