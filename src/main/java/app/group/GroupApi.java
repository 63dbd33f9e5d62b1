/*
 * Retrofit endpoint that loads a group's details as an RxJava Observable.
 */
package app.group;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Description：团队接口
 */
public interface GroupApi {

    /**
     * groupId fills the path segment, and isTeacher is sent as the is_teacher query value.
     */
    @GET("v1/group/{groupId}")
    Observable<GroupInfo2> getGroupInfo(@Path("groupId") String groupId, @Query("is_teacher") String isTeacher);
}
