package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface GroupManageApi {

    /**
     * isTop is an int flag, as in PointsRankApi.setSessionTop.
     */
    @e
    @o_2("group/setgrouptop")
    Call<ResponseBody> setGroupTop(
            @c_2("group_id") String groupId,
            @c_2("is_top") int isTop
    );

    /**
     * Both download calls return ResponseBody, so callers read or stream the bytes themselves.
     */
    @f("v1/homework/download")
    Call<ResponseBody> downloadHomework(@t_2("homework_id") String homeworkId);

    @e
    @o_2("qr/fetchqrcode")
    Call<ResponseBody> fetchQrCode(@c_2("qr_code") String qrCode);

    @f("session/downloadhomeworklist")
    Call<ResponseBody> downloadHomeworkList(@t_2("session_id") String sessionId);

    @e
    @o_2("session/assistusersign")
    Call<ResponseBody> assistUserSign(
            @c_2("student_id") String studentId,
            @c_2("session_id") String sessionId
    );
}
