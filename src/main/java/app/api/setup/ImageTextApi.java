package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface ImageTextApi {

    /**
     * The key keeps the mixed-case resource_imgText_id, which must match the server exactly.
     */
    @f("multimedia/getimgtextlist")
    Call<ResponseBody> getImgTextList(
            @t_2("resource_imgText_id") String resourceImgTextId,
            @t_2("page") int page,
            @t_2("size") int size
    );

    /**
     * Content is sent as pre-serialized strings that callers build for contentArr, contentMapStr
     * and indexStr.
     */
    @e
    @o_2("multimedia/imgtextupd")
    Call<ResponseBody> updateImgText(
            @c_2("resource_imgText_id") String resourceImgTextId,
            @c_2("sessionId") String sessionId,
            @c_2("contentArr") String contentArr,
            @c_2("contentMapStr") String contentMapStr,
            @c_2("indexStr") String indexStr
    );
}
