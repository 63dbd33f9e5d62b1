package app.api.setup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.d;
import sz.e;
import sz.f;
import sz.o_2;
import sz.u_2;

public interface SessionSetupApi {

    @f("updateSessionSetup")
    Call<ResponseBody> updateSessionSetup(@u_2 Map<String, Object> params);

    @f("session/getsessionInfo")
    Call<ResponseBody> getSessionInfo(@u_2 Map<String, Object> params);

    @e
    @o_2("session/savesession")
    Call<ResponseBody> saveSession(@d HashMap<String, Object> params);
}
