package com.melsanor.asr.config;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import com.library.util.HostUtil;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Holds the speech-recognition settings in use: the recognisers read them with getAsrConfig when
 * they start, and a recording page asks the server for fresh ones (requestAsr) and stores them with
 * update before it records again.
 */
public class AsrModel {

    private static volatile AsrConfig asrConfig;

    public static AsrConfig getAsrConfig() {
        return asrConfig;
    }

    public static void update(AsrConfig config) {
        asrConfig = config;
    }

    /**
     * Asks for the settings of one kind of recording (2: a homework's recording); the answer comes
     * on the main thread.
     */
    public static Observable<AsrConfig> requestAsr(int type) {
        return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(AsrApi.class)
                .getAsrConfig(type, System.currentTimeMillis()));
    }

    interface AsrApi {

        @GET("napi/asr/config")
        Observable<AsrConfig> getAsrConfig(@Query("type") int type, @Query("t") long time);
    }
}
