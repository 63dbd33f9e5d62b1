package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;

public interface CourseApi {

    @f("enterprise/getcategory")
    Call<ResponseBody> getCategory();

    /**
     * Both fields are plain strings, and desc is sent as given with no length check here.
     */
    @e
    @o_2("group/submitcourse")
    Call<ResponseBody> submitCourse(
            @c_2("group_id") String groupId,
            @c_2("desc") String desc
    );
}
