package app.api.setup;

import com.melsanor.business.common.course.Roles;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.c_2;
import sz.e;
import sz.f;
import sz.o_2;

public interface RoleApi {

    /**
     * The reply is parsed directly into Roles instead of raw ResponseBody.
     */
    @f("account/getroletree")
    Call<Roles> getRoleTree();

    /**
     * identityList goes under the literal key identity[], and step is an int.
     */
    @e
    @o_2("account/updaterole")
    Call<ResponseBody> updateRole(
            @c_2("user_type") String userType,
            @c_2("identity[]") List<String> identityList,
            @c_2("step") int step
    );
}
