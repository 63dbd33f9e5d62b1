/*
 * Pages a group's student list. type, page and size are Strings, so any of them left null is
 * omitted from the query.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StudentListApi {

    @GET("studentManage/groupstudentlist")
    Call<ResponseBody> getGroupStudentList(
            @Query("group_id") String groupId,
            @Query("type") String type,
            @Query("page") String page,
            @Query("size") String size
    );
}
