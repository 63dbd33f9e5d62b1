package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Both calls take only a group id, and no other context is sent from here.
 */
public interface GroupAuthApi {

    @f("group/checkgroupauth")
    Call<ResponseBody> checkGroupAuth(@t_2("group_id") String groupId);

    @e
    @o_2("im/studentrecord")
    Call<ResponseBody> createStudentRecord(@c_2("group_id") String groupId);
}
