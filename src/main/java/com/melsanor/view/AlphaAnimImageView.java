/*
 * An ImageView that flashes by animating its alpha from 0.4 to 1 over 600 ms. It is visible while
 * the animation runs and hidden once the value reaches 1.
 */
package com.melsanor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melsanor.support.log.UMULog;

/**
 * 透明度动画imageview
 */
public class AlphaAnimImageView extends AppCompatImageView {
    public ValueAnimator alphaAnimator;

    public AlphaAnimImageView(@NonNull Context context) {
        super(context);
    }

    public AlphaAnimImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaAnimImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each frame copies the animated value into the alpha. The final value of 1 sets the view
     * GONE, so the end state is hidden, not opaque.
     */
    public final void applyAnimatedAlpha(ValueAnimator pAnimation) {
        float animatedValue = (float) pAnimation.getAnimatedValue();
        UMULog.d("animatedValue", animatedValue + "");
        setAlpha(animatedValue);
        if (animatedValue >= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void startAlphaAnimation() {
        if (alphaAnimator != null) {
            // Ending the previous animator jumps it to 1, which hides the view. The new animation
            // then makes it visible again from 0.4.
            alphaAnimator.end();
        }
        alphaAnimator = ValueAnimator.ofFloat(0.4f, 1f);
        alphaAnimator.setDuration(600);
        alphaAnimator.addUpdateListener(AlphaAnimImageView.this::applyAnimatedAlpha);
        alphaAnimator.start();
    }
}
