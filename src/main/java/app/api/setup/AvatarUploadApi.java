/*
 * Multipart POST that uploads one file part. The caller builds the MultipartBody.Part, including
 * its form name and content type.
 */
package app.api.setup;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AvatarUploadApi {

    @Multipart
    @POST("uploadAvatar")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file);
}
