/*
 * Reads the role tree, which Retrofit's configured converter turns straight into Roles rather than
 * returning a raw body. Updates a user's role with an identity[] field repeated once per list
 * entry and an int step.
 */
package app.api.setup;

import com.melsanor.business.common.course.Roles;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RoleApi {

    @GET("account/getroletree")
    Call<Roles> getRoleTree();

    @FormUrlEncoded
    @POST("account/updaterole")
    Call<ResponseBody> updateRole(
            @Field("user_type") String userType,
            @Field("identity[]") List<String> identityList,
            @Field("step") int step
    );
}
