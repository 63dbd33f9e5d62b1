package enterprise.config;

import remote.ApiCall;

import http.GetRequest;

public interface EnterpriseInfoApi {
    /**
     * Returns a call yielding EnterpriseInfo2 for this relative path.
     */
    @GetRequest("v1/enterprise/info")
    ApiCall<EnterpriseInfo2> fetchEnterpriseInfo();
}
