/*
 * TextView that, every 200 ms, shows a fixed prefix followed by the next entry of texts, driven by
 * an RxJava interval whose ticks are handled on the main thread. setPrefixAndTexts must run before
 * start. start does nothing while a timer is live or while the prefix is empty, and stop disposes
 * the timer so start can run again. index is never reset, so a restart resumes the cycle where it
 * stopped.
 */
package com.melsanor.business.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.rxjava3.core.Observer;

import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

/**
 * 定时切换显示的{@link TextView}.
 * 高集成度, 内嵌定时器实现, 谨慎使用
 */
public class AnimationTextView extends AppCompatTextView {
    public String prefix;
    /**动画文字内容*/
    public String[] texts;
    /**计数文字内容*/
    public int index;
    /**
     * Subscription of the running interval; null or disposed means stopped.
     */
    public Disposable timer;

    public AnimationTextView(@NonNull Context context) {
        super(context);
    }

    public AnimationTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(@NonNull Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 内容是否正在显示中
     */
    public boolean isRunning() {
        return null != timer && !timer.isDisposed();
    }

    /**
     * 设置静态文本前缀和动态文本.<br>
     * 固定显示: `prefix` , 动态显示: [texts]*
     * @param prefix 前缀
     * @param texts 动态显示的部分
     */
    public void setPrefixAndTexts(String prefix, String[] texts) {
        // Takes effect on the next tick even while running, since onNext reads both fields each
        // time.
        this.prefix = prefix;
        this.texts = texts;
    }

    /**开始显示*/
    public void start() {
        // Keeps a second interval from starting on top of a live one.
        if (isRunning() || TextUtils.isEmpty(prefix)) {
            return;
        }

        Observable
                .interval(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that stop can dispose it and isRunning can check it.
                        timer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Wraps to the first entry after the last: with three texts the ticks show
                        // entries 0, 1, 2, 0 and so on. The check also resets index when texts is
                        // replaced with a shorter array.
                        if (index >= texts.length) {
                            index = 0;
                        }

                        // Post-increment shows the current entry, then advances index for the next
                        // tick.
                        setText(prefix + texts[index++]);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**停止显示*/
    public void stop() {
        if (isRunning()) {
            UMULog.d("AnimationTextView", "stop");
            timer.dispose();
            // Clearing the reference makes isRunning false without depending on isDisposed.
            timer = null;
        }
    }

}
