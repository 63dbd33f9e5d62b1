package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface MessageApi {

    @f("message/setread")
    Call<ResponseBody> setRead(@t_2("ids") String ids);

    /**
     * channel and needUnreadCount are ints, while id and channelCountType are passed through as
     * strings.
     */
    @f("message/getmessagelist")
    Call<ResponseBody> getMessageList(
            @t_2("channel") int channel,
            @t_2("id") String id,
            @t_2("limit") int limit,
            @t_2("need_unread_count") int needUnreadCount,
            @t_2("channel_count_type") String channelCountType
    );

    @f("group/getenterprisecategory")
    Call<ResponseBody> getEnterpriseCategory();

    /**
     * The enroll argument is a single string, so the whole enrollment travels pre-serialized.
     */
    @e
    @o_2("enroll/saveenroll")
    Call<ResponseBody> saveEnroll(@c_2("enroll") String enroll);
}
