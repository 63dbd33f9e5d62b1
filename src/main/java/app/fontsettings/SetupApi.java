/*
 * Retrofit service for the form-encoded POST to user/updatesetup, with a static helper that sends
 * a language as option_type 7 and that language's locale string as option_value. The helper
 * subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package app.fontsettings;

import okhttp3.ResponseBody;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.core.Observable;
import app.rx.AndroidSchedulers;

import com.library.util.HostUtil;
import com.library.util.LanguageUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public interface SetupApi {

    /**
     * 更新语言
     */
    static Observable<ResponseBody> updateLanguage(LanguageUtil.Language dbLanguage) {
        // The request is made only when the returned Observable is subscribed to.
        return RetrofitClient.getInstance(HostUtil.HOST_API).getService(SetupApi.class)
                .updateSetup(7, LanguageUtil.getLocaleString(dbLanguage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @FormUrlEncoded
    @POST("user/updatesetup")
    Observable<ResponseBody> updateSetup(
            @Field("option_type") int type,
            @Field("option_value") String newType
    );
}
