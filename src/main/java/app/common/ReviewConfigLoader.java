/*
 * Fetches the "android_config" entry from the config center and sets the app-wide reviewing flag
 * from its reviewOpen field.
 */
package app.common;

import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.melsanor.business.common.util.AppReviewManager;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.ConfigApi;
import app.http.callback.RetrofitClient;

import org.json.JSONObject;

/**
 * Loads review configuration from the config center.
 */
public abstract class ReviewConfigLoader {

    public static void loadReviewConfig() {
        // The current time in milliseconds is sent with each request. The call runs on the RxJava
        // io scheduler and delivers its results on the main thread.
        RetrofitClient.getInstance(HostUtil.HOST_M).getService(ConfigApi.class)
                .getConfigCenter("android_config", System.currentTimeMillis())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper responseBody) {
                        super.accept(responseBody);
                        try {
                            JSONObject json = new JSONObject(responseBody.body);
                            // Only a reviewOpen value that NumberUtil.parseInt turns into 1 sets
                            // reviewing to true; any other parsed value sets it to false.
                            boolean isReviewing = NumberUtil.parseInt(json.opt("reviewOpen")) == 1;
                            AppReviewManager.getInstance().setReviewing(isReviewing);
                        } catch (Exception e) {
                            if (AppInfo.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Returns true from this intercept hook for every error.
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                    }
                });
    }
}
