/*
 * Retrofit interface for course endpoints, each method returning an RxJava Observable that emits
 * the parsed response. GET methods send @Query parameters in the url, and @FormUrlEncoded POST
 * methods send @Field values as a form body. Paths are relative to the base url of the Retrofit
 * instance that creates this interface.
 */
package certificate;

import com.melsanor.activity.course.display.certificate.model.StudentBean;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.course.common.Lecturer;
import com.melsanor.course.delete.CourseDeleteViewModel;
import com.melsanor.widget.recycle.model.PageResult;

import app.access.OpenAccessInfo;
import app.activity.data.ActivityData;
import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path here starts with "v1/" except getCertificateList, which uses "group/certificatelist".
 */
public interface CourseApi {
    /**
     * 查询课程下是否存在直播和会议
     */
    @GET("v1/group/has-meeting-or-live")
    Observable<ResponseBodyWrapper> hasMeetingOrLive(@Query("group_id") String group_id);

    /**
     * 设置定时开放状态
     */
    @FormUrlEncoded
    @POST("v1/course/set-timing-switch")
    Observable<ResponseBodyWrapper> setTimingSwitch(@Field("course_id") String courseId, @Field("open_time") long openTime,
    @Field("close_time") long closeTime, @Field("open_access_permission") int openAccessPermission);

    /**
     * Reads the course's activity list by course_id; getTimingSwitch takes the same course_id
     * through a parameter named await.
     */
    @GET("v1/course/activity-list")
    Observable<ActivityData> getActivityList(@Query("course_id") String courseId);

    /**
     * 获取定时开放状态
     */
    @GET("v1/course/get-timing-switch")
    Observable<OpenAccessInfo> getTimingSwitch(@Query("course_id") String await);

    /**
     * 删除课程
     */
    @FormUrlEncoded
    @POST("v1/course/delete")
    Observable<CourseDeleteViewModel.DeleteResponse> delete(@Field("course_ids") String courseIds);

    /**
     * 获取下一个待学习的课程
     */
    @GET("v1/course/next-learning-element")
    Observable<GroupNextLearningElement> getNextLearningElement(@Query("group_id") String group_id);

    /**
     * 获课程讲师列表
     */
    @GET("v1/teacher-manage/lecturing-teacher-list-by-course")
    Observable<PageResult<Lecturer>> getLecturingTeachers(@Query("course_id") String course_id, @Query("page") String page, @Query("size") String size);

    /**
     * 证书颁发列表
     */
    @GET("group/certificatelist")
    Observable<PageResult<StudentBean>> getCertificateList(@Query("group_id") String groupId,
                                                        @Query("status") int status, @Query("page") int page, @Query("size") int size);

    /**
     * 获取课程分数
     * @param groupId 课程id
     */
    @GET("v1/course/u-score")
    Observable<CourseScore> getUserScore(@Query("course_id") String groupId, @Query("is_detail") int isDetail);

    /**
     * 获取证书颁发信息
     */
    @GET("v1/course/certificate-info")
    Observable<CertificateInfo> getCertificateInfo(@Query("group_id") String group_id);

    /**
     * Unlike the other methods, this one emits the response as a plain String instead of a model
     * object.
     */
    @GET("v1/course/complete-rate")
    Observable<String> getCompleteRate(@Query("group_id") String group_id);

}
