/*
 * Static helpers that subscribe an Observable on the RxJava io scheduler, dispose its upstream
 * there, and deliver emissions on the Android main thread. subscribe applies this, wires the
 * success and failure consumers, and returns the Disposable that cancels the work.
 * applySchedulersCompat only delegates to applySchedulers. config is a static AppConfig slot with
 * a getter and setter, separate from the scheduling code.
 */
package app.http.callback;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import config.AppConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Transformers for background/foreground work.
 */
public abstract class RxSchedulers {

    public static AppConfig config;

    public static AppConfig getConfig() {
        return config;
    }

    public static void setConfig(AppConfig config) {
        RxSchedulers.config = config;
    }

    /**
     * 异步请求完整处理
     * <p>
     *
     * @param observable          请求
     * @param success             回调
     * @param failureConsumer     错误反馈
     * @return Disposable 用于关闭资源
     */
    public static <T> Disposable subscribe(final Observable<T> observable,
                                           final NoOpConsumer<T> success,
                                           final FailureConsumer failureConsumer

                                           ) {
        // Passing failureConsumer as the error handler means errors reach it instead of RxJava's
        // global error hook.
        return applySchedulers(observable).subscribe(success, failureConsumer);
    }


    public static <T> Observable<T> applySchedulersCompat(Observable<T> upstream) {
        return applySchedulers(upstream);
    }

    /**
     * io线程订阅，主线程回调
     */
    public static <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return upstream.compose(new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream1) {
                // unsubscribeOn(io) runs upstream disposal on an io thread rather than on the
                // thread that disposes.
                return upstream1
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });
    }


}
