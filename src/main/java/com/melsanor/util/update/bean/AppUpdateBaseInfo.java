/*
 * Fetches the Android app-update configuration from the config-center API and hands it to the
 * caller's Consumer as a parsed AppUpdateInfo. The request is subscribed on the io scheduler and
 * observed on the main thread, so the callback runs on the main thread. The callback gets null
 * when the body cannot be parsed and also when the request fails, so callers must handle null. The
 * class itself only holds the versionCode and strategies fields that the update JSON maps onto.
 */
package com.melsanor.util.update.bean;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.ConfigApi;
import app.http.callback.RetrofitClient;
import app.remind.RemindConfig;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 版本更新
 */
public class AppUpdateBaseInfo implements Serializable {

    //版本号
    @SerializedName("versionCode")
    public int versionCode;

    //策略配置
    @SerializedName("strategies")
    public List<RemindConfig> strategies;

    /**
     * 获取app 升级数据
     */
    public static void fetch(@NonNull Consumer<AppUpdateInfo> callback) {
        RetrofitClient.getInstance(HostUtil.HOST_M).getService((ConfigApi.class)).getConfigCenter("app_update_android", System.currentTimeMillis())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper responseBodyWrapper) {
                        // The base consumer's accept runs before any parsing, so its handling
                        // happens even when the body later fails to parse.
                        super.accept(responseBodyWrapper);
                        try {
                            // A body that is not a JSON object throws here and drops into the
                            // catch below, which reports null instead of a partial object.
                            JSONObject json = new JSONObject(responseBodyWrapper.body);
                            AppUpdateInfo appUpdateInfo = JsonUtil.json2Object(json, AppUpdateInfo.class);
                            callback.accept(appUpdateInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is reported the same way as a network failure, so
                            // the caller sees only a parsed object or null.
                            callback.accept(null);
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Request failures also reach the callback as null, so the caller hears
                        // back on both the success and the error path.
                        callback.accept(null);
                        return true;
                    }
                });
    }


}
