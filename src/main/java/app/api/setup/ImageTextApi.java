/*
 * Lists image-text entries page by page, and updates one entry's content inside a session.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ImageTextApi {

    /**
     * resource_imgText_id picks the entry; page and size are ints and so are always sent.
     */
    @GET("multimedia/getimgtextlist")
    Call<ResponseBody> getImgTextList(
            @Query("resource_imgText_id") String resourceImgTextId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * contentArr, contentMapStr and indexStr are single string fields, each sent exactly as the
     * caller formatted it. Parameter names mix camelCase with the snake_case resource_imgText_id,
     * and the server receives them verbatim.
     */
    @FormUrlEncoded
    @POST("multimedia/imgtextupd")
    Call<ResponseBody> updateImgText(
            @Field("resource_imgText_id") String resourceImgTextId,
            @Field("sessionId") String sessionId,
            @Field("contentArr") String contentArr,
            @Field("contentMapStr") String contentMapStr,
            @Field("indexStr") String indexStr
    );
}
