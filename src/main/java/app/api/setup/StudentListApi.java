package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface StudentListApi {

    /**
     * Page and size are strings here, so callers format the numbers themselves, for example "1"
     * and "20".
     */
    @f("studentManage/groupstudentlist")
    Call<ResponseBody> getGroupStudentList(
            @t_2("group_id") String groupId,
            @t_2("type") String type,
            @t_2("page") String page,
            @t_2("size") String size
    );
}
