/*
 * Animates a three-line caption display. Three centered TextViews for the previous, current and
 * next text are stacked in this FrameLayout. One ValueAnimator running from 0 to 1 drives
 * applyProgress, which lifts, shrinks and fades the current line toward the previous line's fixed
 * spot while the next line fades in. showTexts loads new text and restarts or seeks the animator,
 * play, pause and cancel set the playing flag and drive the animator, and setRate rescales the
 * animation length; the constructors run init before any other method can be called.
 */
package exo.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.subtitle.DimensionUtil;

public class AIBelbeLorTextSwitcher extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Base animation length in milliseconds; updateDuration caps it at 1000 before dividing by
     * rate.
     */
    public long duration = 1000;
    public float rate;
    public TextView nextText, currText, prevText;
    public ValueAnimator animator;
    public Context context;
    public int offset;
    public int minHeight;
    public int halfLineHeight;
    public int lineShift;
    /**
     * Set by the first applyProgress call; play then seeks a freshly started animator straight to
     * its end instead of replaying the transition.
     */
    public boolean ready;
    /**
     * Only when true does showTexts restart the animator from the beginning after loading new
     * text.
     */
    public boolean playing;

    public AIBelbeLorTextSwitcher(Context context) {
        super(context);
        init(context);
    }

    public AIBelbeLorTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void cancel() {
        playing = false;
        animator.end();
    }

    public final void init(Context context) {
        this.context = context;
        // Must be computed before the text views are created, because createTextView applies it as
        // each view's minimum height.
        minHeight = DimensionUtil.dpToPx(this.context, 240f);
        prevText = createTextView();
        currText = createTextView();
        nextText = createTextView();
        offset = DimensionUtil.dpToPx(this.context, 44f);
        // Measured on nextText only; all three views get the same text size and spacing, so they
        // share one line height.
        halfLineHeight = (int) (nextText.getLineHeight() / 2f);
        lineShift = -(int) (nextText.getLineHeight() / 3f);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        setRate(1);
        animator.addUpdateListener(this);
    }

    public final boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().length() == 0;
    }

    public final void showAll() {
        applyProgress(1);
        prevText.setVisibility(VISIBLE);
        currText.setVisibility(VISIBLE);
        nextText.setVisibility(VISIBLE);
    }

    /**
     * Each view is added as a child when created, so prev, curr and next stack in that order with
     * next drawn on top; they stay invisible until text is shown.
     */
    public final TextView createTextView() {
        TextView mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLineSpacing(16, 1);
        mTextView.setMinHeight(minHeight);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        addView(mTextView, mLayoutParams);
        mTextView.setVisibility(INVISIBLE);
        return mTextView;
    }

    /**
     * A not-yet-started animator is started, and if a frame was already applied it jumps to the
     * end so the lines keep their final layout; a paused one is resumed.
     */
    public void play() {
        Log.e("AI_AS_TS", "play");
        playing = true;
        if (!animator.isStarted()) {
            animator.start();
            if (ready) {
                animator.setCurrentPlayTime(animator.getDuration());
            }
        } else {
            if (animator.isPaused()) {
                animator.resume();
            }
        }
    }

    /**
     * Blank next text is ignored; with both previous and current blank, the lines are shown at
     * full progress without animation, posted to run later on the UI thread.
     */
    public void showTexts(long animTime, CharSequence pre, CharSequence curr, CharSequence next) {
        Log.e("AI_AS_TS", "animTime = " + animTime + "; " + next + " *** ");
        if (isBlank(next)) {
            return;
        }
        if (isBlank(pre) && isBlank(curr)) {
            prevText.setText(pre);
            currText.setText(curr);
            nextText.setText(next);
            post(() -> showAll());
            return;
        }
        if (nextText.getVisibility() != View.VISIBLE) {
            prevText.setVisibility(VISIBLE);
            currText.setVisibility(VISIBLE);
            nextText.setVisibility(VISIBLE);
        }
        prevText.setText(pre);
        currText.setText(curr);
        nextText.setText(next);
        // Ending first finishes any running transition; the animator restarts only while playing
        // and is then seeked to animTime capped at the duration, e.g. animTime 300 with a 1000 ms
        // duration starts 30% through.
        animator.end();
        if (playing) {
            animator.start();
        }
        animator.setCurrentPlayTime(Math.min(animTime, animator.getDuration()));
    }

    public void pause() {
        Log.e("AI_AS_TS", "stop");
        playing = false;
        if (animator.isStarted() && !animator.isPaused()) {
            animator.pause();
        }
    }

    public final void updateDuration() {
        // Rounds the rate-scaled length, e.g. duration 1000 at rate 2 gives 500 ms and at rate 0.5
        // gives 2000 ms; durations above 1000 count as 1000.
        long time = (long) (Math.min(this.duration, 1000) * 1f / rate + 0.5);
        animator.setDuration(time);
    }

    // Positions, fades and scales the three lines for an animation progress value from 0 to 1.
    public final void applyProgress(float value) {
        ready = true;
        int nextLines = nextText.getLineCount();
        int currLines = currText.getLineCount();
        int preLines = prevText.getLineCount();
        // The next line is pushed down half a line for each extra line, so a three-line text drops
        // by two halfLineHeights.
        float translationY = (nextLines - 1) * halfLineHeight;
        nextText.setTranslationY(translationY);
        // The current line starts where the next line sits and rises as value grows; a one-line
        // text moves from 0 to -offset, 44 dp up.
        translationY = -offset + (currLines - 1) * (lineShift - halfLineHeight);
        currText.setTranslationY(translationY * value
                + (currLines - 1) * halfLineHeight);
        // The halfLineHeight terms cancel, leaving -offset + (preLines - 1) * lineShift, the spot
        // the current line reaches at value 1 for the same line count.
        translationY = -offset + (preLines - 1) * (lineShift - halfLineHeight)
                + (preLines - 1) * halfLineHeight;
        prevText.setTranslationY(translationY);
        // Next line stays hidden until 0.6 and fades in linearly to full by 0.8, e.g. value 0.7
        // gives alpha about 0.5.
        float alpha = 1f;
        if (value < 0.6f) {
            alpha = 0;
        } else {
            if (value > 0.8f) {
                alpha = 1f;
            } else {
                alpha = (value - 0.6f) / 0.19999999f;
            }
        }
        nextText.setAlpha(alpha);
        // Current line fades from 1 at value 0 to 0.5 at value 1.
        alpha = -0.5f * value + 1.0f;
        currText.setAlpha(alpha);
        // Previous line fades from 0.5 to 0 over the first quarter, e.g. value 0.125 gives 0.25,
        // and stays hidden after that.
        if (value > 0.25f) {
            alpha = 0f;
        } else {
            alpha = 0.5f - 0.5f * value / 0.25f;
        }
        prevText.setAlpha(alpha);
        // Current line shrinks from 1 to 0.723, the fixed scale of the previous line, so the
        // outgoing line ends matching it.
        float scale = -0.277f * value + 1f;
        currText.setScaleX(scale);
        currText.setScaleY(scale);

        prevText.setScaleX(0.723f);
        prevText.setScaleY(0.723f);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        applyProgress(value);
    }

    /**
     * Changing the rate recomputes the animator's duration immediately.
     */
    public void setRate(float rate) {
        this.rate = rate;
        updateDuration();
    }
}
