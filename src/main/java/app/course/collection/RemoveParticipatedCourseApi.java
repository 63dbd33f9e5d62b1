package app.course.collection;

import lw.e;
import sz.f;
import sz.t_2;

public interface RemoveParticipatedCourseApi {

    /**
     * The outcome is read through ApiResult.isSuccess, decoded from status.
     */
    @f("v1/course/remove-participated-course")
    e<ApiResult> removeParticipatedCourse(@t_2("group_id") String groupId, @t_2("session_id") String sessionId);
}
