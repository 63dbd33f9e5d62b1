/*
 * Saves user info and avatar, and reads the profile. Two save methods post to the same path, one
 * adding a repeated scene[] field.
 */
package app.api.setup;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProfileApi {

    @FormUrlEncoded
    @POST("profile/saveuserinfo")
    Call<ResponseBody> saveUserInfo(@FieldMap Map<String, Object> params);

    /**
     * media_type and path are plain strings; either is omitted from the form when null.
     */
    @FormUrlEncoded
    @POST("resource/saveavatar")
    Call<ResponseBody> saveAvatar(
            @Field("media_type") String mediaType,
            @Field("path") String path
    );

    /**
     * Same path as saveUserInfo, plus a scene[] field repeated once per list element. For example,
     * ["a", "b"] sends scene[]=a and scene[]=b alongside the map fields, and an empty list adds
     * nothing.
     */
    @FormUrlEncoded
    @POST("profile/saveuserinfo")
    Call<ResponseBody> saveUserInfoWithScene(
            @FieldMap Map<String, Object> params,
            @Field("scene[]") List<String> scene
    );

    /**
     * t is a String here, unlike the long timestamps in other calls, so a null drops it.
     */
    @GET("profile/userinfo")
    Call<ResponseBody> getProfile(@Query("t") String timestamp);
}
