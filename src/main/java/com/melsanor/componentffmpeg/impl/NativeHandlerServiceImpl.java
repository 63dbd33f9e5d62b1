/*
 * Connects the ImageRequester calls to an FFmpeg command runner and a VideoFrameExtractor.
 * loadImage turns its millisecond bounds into seconds, picks a cut command and forwards the
 * command's integer result. postRequest and uploadFiles queue fetchDuration or fetchFrames on
 * OS.async. Both of those first call setDataSource, which keeps one extractor for the current path
 * in the shared frameExtractor and dataSource fields. The duration, as a string or null, goes back
 * through TextCallback.onError.
 */
package com.melsanor.componentffmpeg.impl;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.frank.command.FFmpegCmd;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import command.CutCommandBuilder;
import app.callbacks.ImageRequester;
import app.video.frame.VideoFrameExtractor;

public class NativeHandlerServiceImpl implements ImageRequester {
    public VideoFrameExtractor frameExtractor;
    public String dataSource;

    @Override
    public void loadImage(String input, int start, int end, String output, final ProgressCallback callback) {
        UMULog.d("FFMPegService", "cutVideo");
        // start and end come in milliseconds, the command takes seconds
        start = Math.round(start * 0.001f);
        end = Math.round(end * 0.001f);
        // clips ending within 12 seconds use the short-clip command
        final String cmd = end <= 12 ?
                CutCommandBuilder.buildShortClipCommand(input, start, end, output) :
                CutCommandBuilder.buildLongClipCommand(input, start, end, output);
        FFmpegCmd.h(cmd, new FFmpegCmd.OnHandleListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onEnd(int result) {
                // The result given to onEnd is passed on unchanged as the progress value, and
                // onBegin reports nothing.
                if (callback != null) {
                    callback.onProgress(result);
                }
            }
        });
    }

    @Override
    public void postRequest(final String path, final Map headers, final TextCallback callback) {
        if (callback == null) {
            return;
        }
        if (StringUtil.isEmpty(path)) {
            callback.onError(null);
            return;
        }
        OS.async(() -> fetchDuration(path, headers, callback));
    }

    @Override
    public void uploadFiles(
            final String path,
            final Map headers,
            final String frameWidth,
            final String frameHeight,
            final List frameTimes,
            final BitmapCallback callback) {
        UMULog.d("FFMPegService", "getVideoFrame");
        OS.async(() -> fetchFrames(path, headers, frameWidth, frameHeight, frameTimes, callback));
    }

    public final void fetchFrames(String path, Map<String, String> headers, String frameWidth, String frameHeight,
                       List<Integer> frameTimes, BitmapCallback callback) {
        setDataSource(path, headers);
        extractFrames(frameExtractor, frameWidth, frameHeight, frameTimes, callback);
    }

    public final void extractFrames(VideoFrameExtractor frameExtractor, String frameWidth, String frameHeight,
                               List<Integer> frameTimes, BitmapCallback callback) {
        // With no times or no extractor the request still completes: onProgress(1) is the
        // completion signal, and no bitmap is sent.
        if (frameTimes == null || frameTimes.isEmpty() || frameExtractor == null) {
            callback.onProgress(1);
            return;
        }
        List<Long> timesUs = new ArrayList<>();
        for (Integer frameTime : frameTimes) {
            timesUs.add(frameTime.longValue());
        }

        int w = NumberUtil.parseInt(frameWidth);
        int h = NumberUtil.parseInt(frameHeight);
        // Sizes below 1 are passed as -1, so "0" and "-5" both become -1.
        frameExtractor.extractFrames(timesUs, w < 1 ? -1 : w, h < 1 ? -1 : h, new VideoFrameExtractor.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onComplete() {
                callback.onProgress(1);
            }
        });
    }

    public final void setDataSource(String path, Map<String, String> headers) {
        // Keeps at most one extractor. An empty path changes nothing, the same path reuses the
        // current one, and a different path releases the old one first.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Reuse needs both an extractor and a recorded path, so when frameExtractor is null the
        // same path is built again.
        if (frameExtractor != null && !TextUtils.isEmpty(dataSource)) {
            if (dataSource.equals(path)) {
                return;
            }
            frameExtractor.release();
            frameExtractor = null;
        }
        // The path is recorded before construction; if the constructor throws, the failure is only
        // logged and frameExtractor keeps its value from before the try.
        dataSource = path;
        try {
            frameExtractor = new VideoFrameExtractor(path, headers);
            UMULog.e("setDataSource", "success");
        } catch (Exception e) {
            UMULog.e("setDataSource", "failure");
            e.printStackTrace();
        }
    }

    public final void fetchDuration(final String path, final Map<String, String> headers, final TextCallback callback) {
        setDataSource(path, headers);
        String duration = "-1";
        if (frameExtractor != null) {
            duration = frameExtractor.getDuration();
        }

        //取值异常且地址不是 http 协议时的兜底方案，耗时操作
        if (duration == null && !path.startsWith("http:")) {
            // Only an exact "http:" prefix skips this fallback, so an "https:" path whose lookup
            // returned null still takes it. The method returns at once, and any answer comes later
            // from the player's listeners.
            OS.delayRun(() -> {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                //资源准备完毕，才是获取到时长的时间
                mediaPlayer.setOnPreparedListener(mp -> {
                    int duration1 = mp.getDuration();
                    UMULog.d("视频时长：" + duration1);
                    // MediaPlayer.getDuration gives milliseconds, which are sent as a decimal
                    // string before the player is released.
                    callback.onError(String.valueOf(duration1));
                    mp.release();
                });
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    // A preparation error releases the player and marks the error handled; this
                    // listener does not call the callback.
                    mp.release();
                    return true;
                });
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    UMULog.d("视频时长：null");
                    // If setDataSource or prepareAsync throws, the player is released and a null
                    // duration is reported.
                    mediaPlayer.release();
                    callback.onError(null);
                }
            }, 600L);
            return;
        }

        UMULog.d("视频时长：" + duration);
        callback.onError(duration);
    }
}
