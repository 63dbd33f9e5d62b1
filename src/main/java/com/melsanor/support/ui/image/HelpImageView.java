/*
 * Shows a help image with a tip text and a line overlay in one of two modes, and hides the tip
 * after a countdown. initView binds the views by id. showNormalMode and showLectureMode set
 * imageMode, load the image and size the containers for the current orientation, with getRatio
 * giving the height-to-width ratio. setHelpVisible and showHelp run a three-second countdown on
 * the view's Handler, and a generation counter stops ticks from an earlier showing. The sizing
 * casts each view's layout params to a fixed parent type, so the layout must use those parent
 * types.
 */
package com.melsanor.support.ui.image;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.support.ui.R;

import app.dialog3.ActivityResolver;

import app.util.screen.ScreenUtil;

public class HelpImageView extends IFrameLayout {

    public ImageView modeImage; //帮助图
    public TextView helpContent; //帮助的文字
    public FrameLayout imageContainer;
    public RelativeLayout lineContainer;

    /**
     * True while the tip shows or counts down; showHelp does nothing while it is set, and a
     * pending tick stops once it turns false.
     */
    public boolean helpShown;

    /**
     * Bumped on each fresh showHelp; a tick goes on only if the value it captured still matches,
     * so ticks from an earlier showing die out.
     */
    private int countdownGeneration;

    /**
     * 0 selects normal mode and any other value lecture mode, as read by getRatio.
     */
    public int imageMode = 0;

    public HelpImageView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        helpContent = findViewById(R.id.v_help_content);
        modeImage = findViewById(R.id.iv_help);
        imageContainer = findViewById(R.id.image_container);
        lineContainer = findViewById(R.id.lineContainer);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public ViewGroup getLineContainer() {
        return lineContainer;
    }

    public ViewGroup getImageContainer() {
        return imageContainer;
    }

    public ImageView getModeImage() {
        return modeImage;
    }


    /**
     * Height-to-width ratio of the image: in portrait, a 1080 px wide screen gives a height of
     * 1123 px in normal mode and 1663 px in lecture mode, after truncation to int.
     */
    public float getRatio() {
        if (imageMode == 0) {
            return (float) 1.04;
        }
        return (float) 1.54;
    }

    public void showLectureMode(int imageResource) {
        // The mode is set before sizing because the sizing methods read getRatio.
        imageMode = 1;
        setImageDrawable(imageResource);
        adjustLectureModeImage();
    }

    public void showNormalMode(int imageResource) {
        imageMode = 0;
        setImageDrawable(imageResource);
        handleOrientationChange();
    }


    /**
     * Hiding only clears helpShown without bumping the generation; a pending tick then sees
     * helpShown false and stops, and the next show bumps the generation so old ticks stay ignored.
     */
    public void setHelpVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            showHelp();
        } else {
            helpShown = false;
        }
    }

    public final void showHelp() {
        if (helpShown) {
            return;
        }

        helpShown = true;
        countdownGeneration++;
        helpContent.setVisibility(VISIBLE);
        startCountdown(3);
    }

    public final void hideHelp() {
        helpShown = false;
        // INVISIBLE keeps the tip's space in the layout.
        helpContent.setVisibility(INVISIBLE);
    }

    /**
     * Each positive count posts one tick a second later that calls back with the count minus one,
     * so startCountdown(3) hides the tip after three ticks, about 3 s. With no Handler, as when
     * the view is detached, the countdown stops and the tip stays visible.
     */
    public final void startCountdown(int countdownSeconds) {
        if (!helpShown) {
            return;
        }

        if (countdownSeconds > 0) {
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            final int generation = countdownGeneration;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A showHelp since this tick was posted changed the generation, so this tick
                    // is dropped.
                    if (generation == countdownGeneration) {
                        startCountdown(countdownSeconds - 1);
                    }
                }
            }, 1000);
        } else {
            hideHelp();
        }
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_ai_video_help_layout;
    }

    public void setImageDrawable(@DrawableRes int imageResource) {
        if (modeImage != null) {
            Log.d("KAI", "setImageDrawable");
            // Sets the image as the background, which stretches to the bounds set by the sizing
            // methods; setImageDrawableSrc sets it as image content instead. Both skip the call
            // until initView has bound modeImage.
            modeImage.setBackgroundResource(imageResource);
        }
    }

    public void setImageDrawableSrc(@DrawableRes int imageResource) {
        if (modeImage != null) {
            Log.d("KAI", "setImageDrawable");
            modeImage.setImageResource(imageResource);
        }
    }

    public void adjustLectureModeImage() {
        Log.d("kai", "adjustLectureModeImage");

        // Orientation and screen size come from the Activity resolved from this view's context.
        boolean isOrientationPortrait = ScreenUtil.isPortrait(ActivityResolver.resolve(getContext()));
        RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        // Portrait: the container fills its parent below the dimen_54_dp margin, and the image
        // spans the screen width with height from the ratio, for example 1080 by 1663 px.
        if (isOrientationPortrait) {
            int rawWidth = ScreenUtil.getScreenWidth((Activity) ActivityResolver.resolve(getContext()));
            int rawHeight = ScreenUtil.getScreenHeight((Activity) ActivityResolver.resolve(getContext()));
            Log.d("kai", "raw w: " + rawWidth);
            Log.d("kai", "raw h: " + rawHeight);
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_54_dp);
            Log.d("kai", "raw dimensionPixelSize: " + dimensionPixelSize);
            imageContainerParams.topMargin = dimensionPixelSize;
            imageContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainer.setLayoutParams(imageContainerParams);
            FrameLayout.LayoutParams modeImageParams = (FrameLayout.LayoutParams) modeImage.getLayoutParams();
            modeImageParams.width = rawWidth;
            modeImageParams.height = (int) (rawWidth * getRatio());
            modeImage.setLayoutParams(modeImageParams);
            FrameLayout.LayoutParams lineContainerParams = (FrameLayout.LayoutParams) lineContainer.getLayoutParams();
            lineContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_183_dp);
            lineContainer.setLayoutParams(lineContainerParams);
            LinearLayout.LayoutParams tipParam = (LinearLayout.LayoutParams) helpContent.getLayoutParams();
            helpContent.setLayoutParams(tipParam);
        } else {
            // Landscape: the image height is the screen height less dimen_30_dp, and the width
            // follows from the ratio; with 1080 px of height and 80 px of margin, 1000 / 1.54
            // gives 649 px. The container keeps its earlier width and height.
            imageContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_30_dp);
            imageContainer.setLayoutParams(imageContainerParams);
            FrameLayout.LayoutParams modeImageParams = (FrameLayout.LayoutParams) modeImage.getLayoutParams();
            modeImageParams.height = (int) (ScreenUtil.getScreenHeight((Activity) ActivityResolver.resolve(getContext())) - getResources().getDimension(R.dimen.dimen_30_dp));
            modeImageParams.width = (int) (modeImageParams.height / getRatio());
            modeImage.setLayoutParams(modeImageParams);
            FrameLayout.LayoutParams lineContainerParams = (FrameLayout.LayoutParams) lineContainer.getLayoutParams();
            lineContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_50_dp);
            lineContainer.setLayoutParams(lineContainerParams);
            LinearLayout.LayoutParams tipParam = (LinearLayout.LayoutParams) helpContent.getLayoutParams();
            helpContent.setLayoutParams(tipParam);
        }
    }

    public final void handleOrientationChange() {
        Log.d("kai", "handleOrientationChange2");
        boolean isOrientationPortrait = ScreenUtil.isPortrait(ActivityResolver.resolve(getContext()));
        int rawHeight = ScreenUtil.getScreenHeight((Activity) ActivityResolver.resolve(getContext()));
        int rawWidth = ScreenUtil.getScreenWidth((Activity) ActivityResolver.resolve(getContext()));
        // Portrait: the image spans the screen width with its start and end margins cleared, and
        // the tip's start margin is cleared too.
        if (isOrientationPortrait) {
            Log.d("kai", "isOrientationPortrait");
            RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            imageContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_164_dp);
            imageContainer.setLayoutParams(imageContainerParams);

            FrameLayout.LayoutParams modeImageParams = (FrameLayout.LayoutParams) modeImage.getLayoutParams();
            modeImageParams.width = rawWidth;
            modeImageParams.height = (int) (rawWidth * getRatio());
            modeImageParams.setMarginStart(0);
            modeImageParams.setMarginEnd(0);
            modeImage.setLayoutParams(modeImageParams);

            Log.d("KAI", "IMAGE WIDTH: " + modeImageParams.width);
            Log.d("KAI", "IMAGE HEIGHT: " + modeImageParams.height);

            FrameLayout.LayoutParams lineContainerParams = (FrameLayout.LayoutParams) lineContainer.getLayoutParams();
            lineContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_73_dp);
            lineContainer.setLayoutParams(lineContainerParams);

            LinearLayout.LayoutParams tipParam = (LinearLayout.LayoutParams) helpContent.getLayoutParams();
            tipParam.setMarginStart(0);
            helpContent.setLayoutParams(tipParam);
        } else {
            Log.d("kai", "isNotOrientationPortrait");
            LinearLayout.LayoutParams tipParam = (LinearLayout.LayoutParams) helpContent.getLayoutParams();
            helpContent.setLayoutParams(tipParam);
            RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            imageContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_14_dp);
            imageContainer.setLayoutParams(imageContainerParams);

            FrameLayout.LayoutParams modeImageParams = (FrameLayout.LayoutParams) modeImage.getLayoutParams();
            // Landscape: the image takes the full screen height and its width follows, so 1080 /
            // 1.04 gives 1038 px; only the containers' top margins change, and their sizes keep
            // earlier values.
            modeImageParams.height = rawHeight;
            modeImageParams.width = (int) (modeImageParams.height / getRatio());
            modeImage.setLayoutParams(modeImageParams);

            FrameLayout.LayoutParams lineContainerParams = (FrameLayout.LayoutParams) lineContainer.getLayoutParams();
            lineContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_110_dp);
            lineContainer.setLayoutParams(lineContainerParams);
        }
    }

    public void setTipText(String text) {
        // Null until initView has bound the views.
        if (helpContent != null) {
            helpContent.setText(text);
        }
    }
}
