package app.user;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * 查询用户是否有记录
 */
public interface UserRecordApi {
    /**
     * Relative path with no parameters; the result arrives wrapped in an Observable.
     */
    @GET("v1/user/has-record")
    Observable<UserHasRecordResponse> hasRecord();
}
