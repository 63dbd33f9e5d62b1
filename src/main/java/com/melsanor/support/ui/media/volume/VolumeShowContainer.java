/*
 * A rounded, padded panel that shows a VolumeView bar between a top dB icon and a bottom icon.
 * setVolume maps input in the 20..100 range to a 0..1 level for the bar and shows the top icon
 * only near the top of that range. The bottom icon's drawable is reset only when its id changes.
 */
package com.melsanor.support.ui.media.volume;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.melsanor.support.ui.R;

public class VolumeShowContainer extends RelativeLayout {
    private final ImageView dbIconTop;

    private final VolumeView volumeBar;

    private final ImageView dbIconBottom;

    /**
     * With 0 as the starting id, a first call with 0 is ignored.
     */
    private int volumeResId = 0;

    public VolumeShowContainer(Context context) {
        this(context, null);
    }

    public VolumeShowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeShowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VolumeShowContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.ui_volume_show_child_layout, this);

        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_10_dp);
        setPadding(padding, padding, padding, padding);
        setGravity(CENTER_HORIZONTAL);

        setBackgroundResource(R.drawable.homework_video_bg_radius_100);

        dbIconTop = findViewById(R.id.iv_volume_db);
        volumeBar = findViewById(R.id.iv_volume);
        dbIconBottom = findViewById(R.id.iv_volume_db_bottom);
    }

    /**
     * 设置音量[20 - 100]
     *
     * @param volume float
     */
    public void setVolume(float volume) {
        // A linear map: 20 gives 0, 60 gives 0.5 and 100 gives 1. Input below 20 yields a negative
        // level and input above 100 yields more than 1; VolumeView clamps only the upper end.
        float level = (volume - 20) / 80;
        // level > 0.95 means volume above 96; for example 97 gives 77/80 = 0.9625. INVISIBLE keeps
        // the icon's space, so the bar does not shift.
        if (level > 0.95) {
            dbIconTop.setVisibility(VISIBLE);
        } else {
            dbIconTop.setVisibility(INVISIBLE);
        }
        volumeBar.setVolume(level);
    }

    /**
     * 设置底部点击icon
     *
     * @param resId resId
     */
    public void setVolumeImageResource(@DrawableRes int resId) {
        // Skips reloading the drawable when the id has not changed.
        if (volumeResId == resId) {
            return;
        }
        this.volumeResId = resId;
        dbIconBottom.setImageResource(resId);
    }
}
