/*
 * Fetches the captcha config for an action on the RxJava IO scheduler and delivers results on the
 * main thread. It turns the config into a verifier and passes it to the callback. A skip flag of
 * "1" yields a DefaultCaptchaHandler. Otherwise the provider string picks a type, and only TENCENT
 * or GOOGLE fill a verifier from their own sub-config. A fetch error passes null to the callback,
 * as does an unknown or unsupported provider.
 */
package app.captcha2;

import androidx.core.util.Consumer;

import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.captcha.model.CaptchaWayConfig;
import com.melsanor.captcha.model.CaptchaWayType;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.rx.UiSchedulers;
import app.captcha3.CaptchaLogger;
import app.captcha4.CaptchaVerifier;
import captcha.DefaultCaptchaHandler;

/**
 * 拉取配置，然后转换成对应的Verifier对象
 */
public abstract class CaptchaConfigLoader {
    public static void loadConfig(CaptchaAction action, Consumer<CaptchaVerifier> callback){
        CaptchaWayConfig.fetchConfig(action)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer() {
                    public void onConfig(CaptchaWayConfig config) {
                        CaptchaLogger.addLog("get config success, " + config);
                        CaptchaVerifier way = null;
                        // Skip is checked before the provider, so a skipping config never builds a
                        // real verifier even if a provider is set.
                        if ("1".equals(config.skip)) {
                            way = new DefaultCaptchaHandler();
                        } else {
                            // `fromString` can return null for an unknown provider string; `way`
                            // then stays null.
                            CaptchaWayType type = CaptchaWayType.fromString(config.provider);
                            if (type != null) {
                                switch (type) {
                                    case TENCENT: way = type.fill.apply(config.tencent); break;
                                    case GOOGLE: way = type.fill.apply(config.google); break;
                                    // Any other enum type leaves `way` null, and callers treat
                                    // that as having no captcha way.
                                    default: break;
                                }
                            }
                        }
                        callback.accept(way);
                    }

                    @Override
                    public void accept(Object o) {
                        // Each emitted item is cast to CaptchaWayConfig; any other type would
                        // throw ClassCastException here.
                        onConfig((CaptchaWayConfig) o);
                    }

                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        CaptchaLogger.addLog("get config failure, " + errorInfoBean);
                        // Callers get null on failure just as for an unknown provider, so both
                        // paths end in their "no captcha way" branch.
                        callback.accept(null);
                        return super.onInterceptHandleException(errorInfoBean);
                    }

                }, new BaseConsumer() {
                    @Override
                    public void run() {

                    }
                });
    }
}
