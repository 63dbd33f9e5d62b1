package app.user;

import call.ApiCall;

import http.GetRequest;

/**
 * 查询用户是否有记录
 */
public interface UserRecordApi {
    /**
     * Relative path with no parameters; the result arrives wrapped in an ApiCall.
     */
    @GetRequest("v1/user/has-record")
    ApiCall<UserHasRecordResponse> hasRecord();
}
