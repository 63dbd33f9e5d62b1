package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface SpeechTextApi {

    /**
     * The text id is a long while isWhole stays a string passed through unchanged.
     */
    @e
    @o_2("session/updatespeechtext")
    Call<ResponseBody> updateSpeechText(
            @c_2("resource_text_id") long resourceTextId,
            @c_2("is_whole") String isWhole,
            @c_2("content") String content
    );

    /**
     * Paging values are strings here, unlike the int paging used elsewhere.
     */
    @f("session/getspeechtextinfo")
    Call<ResponseBody> getSpeechTextInfo(
            @t_2("obj_id") String objId,
            @t_2("obj_type") String objType,
            @t_2("get_type") String getType,
            @t_2("page") String page,
            @t_2("size") String size
    );
}
