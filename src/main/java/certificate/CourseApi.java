package certificate;

import com.melsanor.activity.course.display.certificate.model.StudentBean;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.course.common.Lecturer;
import com.melsanor.course.delete.CourseDeleteViewModel;
import com.melsanor.widget.recycle.model.PageResult;

import app.access.OpenAccessInfo;
import app.activity.data.ActivityData;
import app.homework.result.ResponseBodyWrapper;
import call.ApiCall;

import request.Api;
import request.FormField;
import request.GetRequest;
import request.Post;
import request.Query;

public interface CourseApi {
    /**
     * 查询课程下是否存在直播和会议
     */
    @GetRequest("v1/group/has-meeting-or-live")
    ApiCall<ResponseBodyWrapper> hasMeetingOrLive(@Query("group_id") String group_id);

    /**
     * 设置定时开放状态
     */
    @Api
    @Post("v1/course/set-timing-switch")
    ApiCall<ResponseBodyWrapper> setTimingSwitch(@FormField("course_id") String courseId, @FormField("open_time") long openTime,
    @FormField("close_time") long closeTime, @FormField("open_access_permission") int openAccessPermission);

    @GetRequest("v1/course/activity-list")
    ApiCall<ActivityData> getActivityList(@Query("course_id") String courseId);

    /**
     * 获取定时开放状态
     */
    @GetRequest("v1/course/get-timing-switch")
    ApiCall<OpenAccessInfo> getTimingSwitch(@Query("course_id") String await);

    /**
     * 删除课程
     */
    @Api
    @Post("v1/course/delete")
    ApiCall<CourseDeleteViewModel.DeleteResponse> delete(@FormField("course_ids") String courseIds);

    /**
     * 获取下一个待学习的课程
     */
    @GetRequest("v1/course/next-learning-element")
    ApiCall<GroupNextLearningElement> getNextLearningElement(@Query("group_id") String group_id);

    /**
     * 获课程讲师列表
     */
    @GetRequest("v1/teacher-manage/lecturing-teacher-list-by-course")
    ApiCall<PageResult<Lecturer>> getLecturingTeachers(@Query("course_id") String course_id, @Query("page") String page, @Query("size") String size);

    /**
     * 证书颁发列表
     */
    @GetRequest("group/certificatelist")
    ApiCall<PageResult<StudentBean>> getCertificateList(@Query("group_id") String groupId,
                                                        @Query("status") int status, @Query("page") int page, @Query("size") int size);

    /**
     * 获取课程分数
     * @param groupId 课程id
     */
    @GetRequest("v1/course/u-score")
    ApiCall<CourseScore> getUserScore(@Query("course_id") String groupId, @Query("is_detail") int isDetail);

    /**
     * 获取证书颁发信息
     */
    @GetRequest("v1/course/certificate-info")
    ApiCall<CertificateInfo> getCertificateInfo(@Query("group_id") String group_id);

    @GetRequest("v1/course/complete-rate")
    ApiCall<String> getCompleteRate(@Query("group_id") String group_id);

}
