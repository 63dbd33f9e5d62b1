package app.fontsettings;

import app.http.annotation.Api;
import app.http.annotation.FormField;
import app.http.annotation.Post;
import app.http.callback.RetrofitClient;
import app.reactive.RequestTask;
import app.rx.AndroidSchedulers;

import com.library.util.HostUtil;
import com.library.util.LanguageUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public interface SetupApi {

    /**
     * 更新语言
     */
    static RequestTask updateLanguage(LanguageUtil.Language dbLanguage) {
        // The request is subscribed on the io scheduler and delivers results on the main thread.
        // The language's locale string is sent as option_value.
        return RetrofitClient.getInstance(HostUtil.HOST_API).getService(SetupApi.class)
                .updateSetup(7, LanguageUtil.getLocaleString(dbLanguage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both arguments are posted as form fields, option_type and option_value.
     */
    @Api
    @Post("user/updatesetup")
    RequestTask updateSetup(
            @FormField("option_type") int type,
            @FormField("option_value") String newType
    );
}
