/*
 * Shows a bottom bar in vertical orientation by animating its container's height between 0 and 80
 * dp, and keeps the bar's left and right page buttons in step with the page position. reset() adds
 * the VerticalBottomBar and collapses the container to 0. bindPageEvents, reached through onLoad,
 * sends pageStatus tags to animateBottomBar or updatePageStatus. setPresenter uses bottomBar
 * without a null check, so reset() must run before it. The bar's two buttons call the presenter's
 * onResume and onStop.
 */
package app.zone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsanor.business.common.ai.business.view.preview.VerticalBottomBar;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;

import app.callback3.VoidCallback;
import app.dialog3.ActivityResolver;
import interaction.InteractionProvider;
import app.page.SwitchCallback;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * Vertical mode bottom bar zone.
 * Shows and hides the bottom bar by animating the container height with a ValueAnimator.
 */
public abstract class VerticalBottomZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {
    public Activity activity;
    public ViewGroup container;
    public PluginHost owner;
    public SwitchCallback presenter;
    /**
     * Null until reset(). updatePageStatus checks it, but the animations and setPresenter do not.
     */
    public VerticalBottomBar bottomBar;

    public VerticalBottomZoneWrapper(PluginHost owner, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onLoad(Object model) {
        // The model must be an InteractionProvider, or the cast throws ClassCastException.
        bindPageEvents((InteractionProvider) model);
    }

    @Override
    public void onDisplay(Object model) {
        onUpdate((InteractionProvider) model);
    }

    @Override
    public void reset() {
        // Each call adds a new bar and the field keeps the newest. The container height is set to
        // 0 so the zone takes no space until a show animation grows it.
        VerticalBottomBar bar = new VerticalBottomBar(this.container.getContext());
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.container.getLayoutParams().height = 0;
        this.container.addView(bar);
        this.bottomBar = bar;
    }

    /**
     * Animate bottom bar show/hide with specified duration
     *
     * @param duration Animation duration in milliseconds
     */
    public final void animateBottomBar(InteractionProvider provider, long duration) {
        // Outside vertical orientation the container is hidden at once with no animation; in
        // vertical mode pageStatus.isShown() picks expand or collapse.
        if (provider.orientationStatus.isVertical()) {
            if (provider.pageStatus.isShown()) {
                UMULog.d("VerticalBottomZoneWrapper", "LOG");
                // Expand bottom bar from 0 to calculated height
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getBottomBarHeight());
                valueAnimator.setTarget(this.container);
                valueAnimator.setDuration(duration);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        UMULog.d("VerticalBottomZoneWrapper", "(Integer) animation.getAnimatedValue(): " + ((Integer) animation.getAnimatedValue()));
                        // Reassigns the same params object and requests layout, so each frame's
                        // height takes effect.
                        container.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                        container.setLayoutParams(container.getLayoutParams());
                        container.requestLayout();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // At start it calls ActivityResolver.hideBottomUIMenu and makes both the
                        // bar and the container visible, so the growing height is drawn from the
                        // first frame.
                        ActivityResolver.hideBottomUIMenu(VerticalBottomZoneWrapper.this.activity);
                        UMULog.d("VerticalBottomZoneWrapper", " UISupportUtils.hideBottomUIMenu");
                        super.onAnimationStart(animation);
                        bottomBar.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                    }
                });
                valueAnimator.start();
                // Complete animation immediately if duration is negligible
                if (duration <= 1) {
                    // end() jumps straight to the full height, so the 1 ms case has no visible
                    // frames.
                    valueAnimator.end();
                    return;
                }
                return;
            }
            // Animate from current height to 0
            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(getBottomBarHeight(), 0);
            // The start value is the full bar height, not the container's present height, so a
            // collapse that begins mid-expansion first jumps back to full height.
            valueAnimator2.setTarget(this.container);
            valueAnimator2.setDuration(duration);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    UMULog.d("VerticalBottomZoneWrapper", "(Integer) animation.getAnimatedValue(): " + ((Integer) animation.getAnimatedValue()));
                    container.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                    container.requestLayout();
                }
            });
            valueAnimator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    UMULog.d("VerticalBottomZoneWrapper", "onAnimationEnd VerticalBottomZoneWrapper");
                    // Hide once the height animation has completed
                    container.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator2.start();
            // Complete animation immediately if duration is negligible
            if (duration <= 1) {
                valueAnimator2.end();
                return;
            }
            return;
        }
        this.container.setVisibility(View.GONE);
    }

    public int getBottomBarHeight() {
        // 80 dp converted to pixels for the current density, for example 220 px at density 2.75.
        return this.container.getResources().getDimensionPixelSize(R.dimen.dimen_80_dp);
    }

    /**
     * Bind event listeners to view model events
     *
     * @param provider Vertical interaction state
     */
    public void bindPageEvents(InteractionProvider provider) {
        handleActive(provider.orientationStatus, new VoidCallback() {
            @Override
            public void callback() {
                // Non-vertical orientation hides the container outright, without animation.
                if (!provider.orientationStatus.isVertical()) {
                    container.setVisibility(View.GONE);
                }
            }
        });

        handleChangeKey(provider.pageStatus, new VoidCallback() {
            @Override
            public void callback() {
                String str = provider.pageStatus.tag;
                // Switching on a null tag throws NullPointerException; tags not listed here are
                // ignored.
                switch (str) {
                    case "show_preview_instant_tag":
                        // Immediate animation (duration = 1ms)
                        provider.previewStatus.consume();
                        animateBottomBar(provider, 1L);
                        return;
                    case "show_preview_tag":
                        provider.previewStatus.consume();
                        // 300 ms is the animated transition; pageStatus.isShown() decides whether
                        // it expands or collapses.
                        animateBottomBar(provider, 300L);
                        return;
                    case "update_page_change":
                        provider.pageStatus.consume();
                        updatePageStatus(provider);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    public final void updatePageStatus(InteractionProvider provider) {
        // Checks run in the order first, middle, last, and the first match wins. With no bar
        // nothing changes. A first page disables only the left button and leaves the right one as
        // it was.
        if (provider.pageStatus.isFirstPage()) {
            VerticalBottomBar bar = this.bottomBar;
            if (bar != null) {
                bar.setLeftPageStatus("left_page_prohibit");
                return;
            }
            return;
        }
        if (provider.pageStatus.isMiddlePage()) {
            VerticalBottomBar bar = this.bottomBar;
            if (bar != null) {
                bar.setLeftPageStatus("left_page_active");
                // Both sides receive the same status string.
                this.bottomBar.setRightPageStatus("left_page_active");
                return;
            }
            return;
        }
        if (provider.pageStatus.isLastPage()) {
            VerticalBottomBar bar = this.bottomBar;
            if (bar != null) {
                bar.setRightPageStatus("left_page_prohibit");
            }
        }
    }

    /**
     * Handle non-state-based UI updates for model changes
     *
     * @param provider Interaction state model
     */
    public void onUpdate(InteractionProvider provider) {
        // Override in subclasses for custom update logic
    }

    public void setPresenter(SwitchCallback presenter) {
        this.presenter = presenter;
        // The listeners read the presenter field at click time, so the presenter set last gets the
        // calls, and it must not be null then.
        this.bottomBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerticalBottomZoneWrapper.this.presenter.onResume();
            }
        });
        this.bottomBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerticalBottomZoneWrapper.this.presenter.onStop();
            }
        });
    }
}
