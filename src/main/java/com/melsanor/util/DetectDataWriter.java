/*
 * Writes float-array samples to a text file on one background thread. The constructor subscribes
 * an Observable whose creation step opens the file and keeps the emitter. pushSample feeds arrays
 * into that emitter, and each array is written as one timestamped line. Any write or stream error
 * is logged, the subscription is disposed and the writer is closed, and later samples are dropped.
 */
package com.melsanor.util;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;

/**
 * 将检测数据写入文件
 */
public class DetectDataWriter {
    /**
     * 文件路径
     */
    public final String filePath;
    /**
     * 事件发送端
     */
    public ObservableEmitter emitter;
    /**
     * 写入数据的writer
     */
    public BufferedWriter writer;
    public final Disposable disposable;

    public DetectDataWriter(String filePath) {
        this.filePath = filePath;

        // subscribeOn(Schedulers.single()) runs openWriter and every writeSample on that single
        // thread, so writes never interleave. pushSample ignores samples until openWriter has
        // stored the emitter.
        disposable = Observable.create(emitter -> openWriter(filePath, emitter))
                .subscribeOn(Schedulers.single())
                .subscribe(cvRatios -> writeSample((float[]) cvRatios), err -> handleError((Throwable) err));
    }

    public final void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (Throwable ignore) {
            }

            writer = null;
        }
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        closeWriter();
    }

    public final void openWriter(String filePath, ObservableEmitter emitter) {
        // With an empty path the emitter is never stored, so every pushSample call is ignored.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        this.emitter = emitter;

        File file = new File(filePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Any existing file is deleted first, so even in append mode each writer starts with only
        // the header line.
        if (file.isFile()) {
            file.delete();
        }

        try {
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(String.format("[{platform: android},{version: %s}]\n", "7.7.33"));
            writer.flush();
        } catch (Exception e) {
            UMULog.e("DetectDataIO", "init : " + e);
        }
    }

    public final void writeSample(float[] cvRatios) {
        Writer writer = this.writer;
        if (writer == null) {
            return;
        }

        try {
            // A sample {0.1f, 0.2f} becomes the line {cv:[0.1, 0.2],t:<millis>}, with a trailing
            // comma, because Arrays.toString brackets the values and separates them with commas.
            writer.write(String.format("{cv:%s,t:%d},\n",
                    Arrays.toString(cvRatios),
                    System.currentTimeMillis()));
            this.writer.flush();
        } catch (Throwable t) {
            UMULog.e("DetectDataIO", "accept : " + t);
            dispose();
        }
    }

    public final void handleError(Throwable t) {
        UMULog.e("DetectDataIO", "onError : " + t);
        dispose();
    }

    /**
     * 发送检测数据
     * @param cvRatios
     */
    public void pushSample(float[] cvRatios) {
        // Samples are dropped when the stream is not open yet, has been disposed, or the array is
        // null.
        if (emitter != null && !emitter.isDisposed() && cvRatios != null) {
            emitter.onNext(cvRatios);
        }
    }
}
