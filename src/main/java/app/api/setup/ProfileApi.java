package app.api.setup;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.d;
import sz.e;
import sz.f;
import sz.o_2;
import sz.t_2;

public interface ProfileApi {

    @e
    @o_2("profile/saveuserinfo")
    Call<ResponseBody> saveUserInfo(@d Map<String, Object> params);

    @e
    @o_2("resource/saveavatar")
    Call<ResponseBody> saveAvatar(
            @c_2("media_type") String mediaType,
            @c_2("path") String path
    );

    /**
     * This method shares its path with saveUserInfo and adds scene values under the literal key
     * scene[] next to the map entries.
     */
    @e
    @o_2("profile/saveuserinfo")
    Call<ResponseBody> saveUserInfoWithScene(
            @d Map<String, Object> params,
            @c_2("scene[]") List<String> scene
    );

    /**
     * Here t is a String, unlike the long t taken by other calls.
     */
    @f("profile/userinfo")
    Call<ResponseBody> getProfile(@t_2("t") String timestamp);
}
