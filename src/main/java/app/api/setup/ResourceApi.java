/*
 * Fetches one resource's info by media type and id. is_recycle and is_deleted are int query
 * parameters and are always sent.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ResourceApi {

    @GET("resource/getresourceinfo")
    Call<ResponseBody> getResourceInfo(
            @Query("media_type") String mediaType,
            @Query("resource_id") String resourceId,
            @Query("is_recycle") int isRecycle,
            @Query("is_deleted") int isDeleted
    );
}
