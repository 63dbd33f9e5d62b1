/*
 * Extends the question media widget so that, while its media plays, an outside MediaPlayController
 * can pause or resume it. The controller must be set through setMediaPlayControl before playback
 * changes, or no binding takes place. Each binding is keyed by the media object's item position.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.view;

import android.content.Context;
import android.util.AttributeSet;

import player.MediaPlayController;
import player.QuestionListener;

public class QuestionMediaListWidget extends QuestionMediaWidget {

    public MediaPlayController mediaPlayControl;

    public QuestionMediaListWidget(Context context) {
        super(context);
    }

    public QuestionMediaListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionMediaListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        super.onPlayStateChanged(playing);
        if (mediaPlayControl != null) {
            if (playing) {
                mediaPlayControl.bindListener(new QuestionListener() {
                    @Override
                    public void onPause() {
                        QuestionMediaListWidget.super.pauseMedia();
                    }

                    @Override
                    public void onResume() {
                        QuestionMediaListWidget.super.resumeMedia();
                    }
                }, mediaObj.itemPosition);
            } else {
                // When playback stops, the binding is cleared with a null listener and position
                // -1, so the controller no longer drives this widget.
                mediaPlayControl.bindListener(null, -1);
            }
        }
    }

    public void setMediaPlayControl(MediaPlayController mediaPlayControl) {
        this.mediaPlayControl = mediaPlayControl;
    }
}
