package app.hybrid;

import apicall.ApiCall;

import httpapi.GetRequest;
import httpapi.Headers;
import httpapi.Url;

public interface ConfigApi {

    /**
     * no-cache makes every fetch revalidate with the server instead of reusing a cached config.
     */
    @Headers({"Cache-Control: no-cache"})
    @GetRequest
    ApiCall<HybridConfig> fetchConfig(@Url String url);

}
