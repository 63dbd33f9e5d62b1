package app.api.setup;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.l_2;
import sz.o_2;
import sz.q_2;

public interface AvatarUploadApi {

    /**
     * Takes one prebuilt multipart part; callers set its name, file name and media type.
     */
    @l_2
    @o_2("uploadAvatar")
    Call<ResponseBody> uploadAvatar(@q_2 MultipartBody.Part file);
}
