package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface HomeworkApi {

    @e
    @o_2("common/getobjid")
    Call<ResponseBody> getObjId(@c_2("skey") String skey);

    @e
    @o_2("session/deletehomework")
    Call<ResponseBody> deleteHomework(@c_2("homework_id") String homeworkId);

    /**
     * getOthers and isShield are strings while page and size are ints, so the flags go in the
     * server's textual form.
     */
    @f("session/gethomeworklist")
    Call<ResponseBody> getHomeworkList(
            @t_2("question_id") String questionId,
            @t_2("get_others") String getOthers,
            @t_2("is_shield") String isShield,
            @t_2("page") int page,
            @t_2("size") int size
    );
}
