package enterprise.config;

import remote.ApiCall;

import http.GetRequest;

public interface ContextInfoApi {

    /**
     * Returns a call yielding ContextInfo for this relative path.
     */
    @GetRequest("v1/config/context-info")
    ApiCall<ContextInfo> fetchContextInfo();
}
