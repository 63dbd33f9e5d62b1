package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface ResourceApi {

    /**
     * The flag parameters are ints, so callers pass numbers, not booleans.
     */
    @f("resource/getresourceinfo")
    Call<ResponseBody> getResourceInfo(
            @t_2("media_type") String mediaType,
            @t_2("resource_id") String resourceId,
            @t_2("is_recycle") int isRecycle,
            @t_2("intis_deleted") int isDeleted
    );
}
