/*
 * Receives a media-info result, a millisecond string, from the request that
 * TinyPlayerView.requestThumbnail starts. It posts that result to the view's handler and writes
 * the rounded duration into the view's badge.
 */
package com.melsanor.view.player;

import android.view.View;
import android.widget.TextView;

import com.library.util.NumberUtil;

import app.callbacks.ImageRequester;
import app.common.TimeFormat;

/**
 * 用于更新视频时长文本显示
 */
public class DurationTextListener implements ImageRequester.TextCallback {
    
    public final TinyPlayerView playerView;

    public DurationTextListener(TinyPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * 根据视频时长更新 TextView 显示的时长
     * @param videoInfo 时长（毫秒）字符串
     */
    private void updateDuration(String videoInfo) {
        TextView timeLabel = TinyPlayerView.getDurationText(playerView);
        // The badge tag is "1" only while the usable cover shows. Tapping play or hideCoverViews
        // sets it to "0", so a late result stays hidden.
        if (!"1".equals(timeLabel.getTag())) return;

        int durationMillis = NumberUtil.parseInt(videoInfo);
        if (durationMillis > 0) {
            float rawSeconds = durationMillis / 1000f;
            // Rounds to the nearest second. For example, 61500 ms gives 61.5 s; adding 0.5 and
            // truncating gives 62.
            timeLabel.setText(TimeFormat.formatDurationMinutes((int) (rawSeconds + 0.5)));
            timeLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int intProgress) {

    }

    @Override
    public void onError(String videoInfo) {
        // The result arrives through onError. Without a handler it is dropped.
        if (TinyPlayerView.getHandler(playerView) == null) return;
        TinyPlayerView.getHandler(playerView).post(() -> updateDuration(videoInfo));
    }
}
