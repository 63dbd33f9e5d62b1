package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface PointsRankApi {

    /**
     * rankType picks the ranking here, while getAllPointsRank takes no rank type.
     */
    @f("points/getmypointsrank")
    Call<ResponseBody> getMyPointsRank(
            @t_2("rank_type") int rankType,
            @t_2("group_id") String groupId
    );

    @f("points/getallofmypointsrank")
    Call<ResponseBody> getAllPointsRank(@t_2("group_id") String groupId);

    /**
     * This uses the same type, page and size keys as StudentListApi.getGroupStudentList, but as
     * ints and on a different path.
     */
    @f("studentManage/getstudentlist")
    Call<ResponseBody> getStudentList(
            @t_2("group_id") String groupId,
            @t_2("type") int type,
            @t_2("page") int page,
            @t_2("size") int size
    );

    /**
     * isExcellent is an int flag, while the homework id stays a string.
     */
    @e
    @o_2("v1/homework/set-excellent")
    Call<ResponseBody> setHomeworkExcellent(
            @c_2("homework_id") String homeworkId,
            @c_2("is_excellent") int isExcellent
    );

    @e
    @o_2("session/setsessiontop")
    Call<ResponseBody> setSessionTop(
            @c_2("session_id") String sessionId,
            @c_2("is_top") int isTop
    );
}
