/*
 * Declares a GET that removes a participated course for a group and session, answering with an
 * ApiResult status.
 */
package app.course.collection;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RemoveParticipatedCourseApi {

    @GET("v1/course/remove-participated-course")
    Observable<ApiResult> removeParticipatedCourse(@Query("group_id") String groupId, @Query("session_id") String sessionId);
}
