/*
 * Retrofit interface for reading comment data on a homework session. Each call is a GET that
 * returns the raw ResponseBody for the caller to parse. The timeline and statistics calls can also
 * narrow results by minute and by student.
 */
package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeworkCommentApi {


    @GET("homework/gettimelinelist")

    Call<ResponseBody> getTimelineList(@Query("homework_session_id") String homework_session_id, @Query("minute_time") int minute_time, @Query("student_id") String student_id, @Query("type") int type);

    @GET("homework/getcommentstudentlist")

    Call<ResponseBody> getCommentStudentList(@Query("homework_session_id") String homework_session_id, @Query("type") int type, @Query("page") int page, @Query("size") int size);

    @GET("homework/getcommentstatlist")

    Call<ResponseBody> getCommentStatList(@Query("homework_session_id") String homework_session_id, @Query("type") int type, @Query("minute_time") Integer minute_time, @Query("student_id") String student_id, @Query("page") Integer page, @Query("size") Integer size);


    @GET("homework/getpersonalcommentlist")

    Call<ResponseBody> getPersonalCommentList(@Query("homework_session_id") String homework_session_id);

}
