/*
 * Drives a full-width slide preview that opens and closes by animating its container's height
 * between 0 and a 16:9 area below the display cutout, and it pages through slides on request.
 * reset() builds the PPTFullscreenVerticalContainer and hooks up its page callbacks. bindEvents,
 * reached through onLoad, sends previewStatus tags to animateFullscreen or handleStateChange. Both
 * of those store the provider in currentState, which the page callbacks then update, so page marks
 * are skipped until one of them has run. reset() must come before any tag that reaches
 * handleStateChange, because that method uses pptContainer without a null check.
 */
package app.zone;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melsanor.business.common.ai.business.adapter.PhotoWithWatchRawPagerAdapter;
import com.melsanor.business.common.ai.business.view.preview.PPTFullscreenContainer;
import com.melsanor.business.common.ai.business.view.preview.PPTFullscreenVerticalContainer;
import com.melsanor.support.ui.R;

import app.callback3.VoidCallback;
import app.dialog3.ActivityResolver;
import interaction.InteractionProvider;
import app.page.SwitchCallback;
import app.util.screen.ScreenUtil;
import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * Fullscreen PPT container zone.
 * Expands and collapses the PPT preview and follows page changes.
 */
public abstract class FullscreenZoneWrapper extends ZoneWrapper implements Resettable, StatusListener {
    public PluginHost host;
    public Activity activity;
    public ViewGroup container;
    // Last interaction state, used by the page change listener
    public InteractionProvider currentState;
    /**
     * Last height computed by an expansion, in pixels. Collapse starts from it, so it stays 0
     * until the first expansion.
     */
    public int expandedHeight;
    /**
     * Read by bindData only when preview data is bound at expansion start, so a change here
     * affects only bindings made after it.
     */
    public boolean fullscreenFlag;
    /**
     * Newest container built by reset(). It is null before the first reset, which getCurrentPage,
     * setPresenter, onPause and onResume check for.
     */
    public PPTFullscreenVerticalContainer pptContainer;
    public SwitchCallback presenter;

    /**
     * Only stores references and makes the container background transparent; no child view exists
     * until reset() runs.
     */
    public FullscreenZoneWrapper(ViewGroup container, Activity activity, PluginHost owner) {
        this.host = owner;
        this.activity = activity;
        this.container = container;
        container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.Transparent));
    }

    @Override
    public void onLoad(Object model) {
        // The model must be an InteractionProvider; any other type fails the cast with
        // ClassCastException.
        bindEvents((InteractionProvider) model);
    }

    @Override
    public void onDisplay(Object model) {
        onUpdate((InteractionProvider) model);
    }

    @Override
    public void reset() {
        // Each call creates and adds a new container and the field keeps only the newest;
        // MATCH_PARENT makes it fill the zone whose height the animations change.
        PPTFullscreenVerticalContainer pptContainer = new PPTFullscreenVerticalContainer(this.container.getContext());
        pptContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.pptContainer = pptContainer;
        this.container.addView(pptContainer);
        // Applies a presenter set before reset. setPresenter handles the opposite order, so the
        // duration source is wired either way.
        if (this.presenter != null) {
            this.pptContainer.setDurationSource(this.presenter);
        }
        // These callbacks write into the provider last stored by animateFullscreen or
        // handleStateChange; while currentState is null the mark is skipped.
        pptContainer.setPageChangeListener(new PPTFullscreenContainer.PageChangeListener() {
            @Override
            public void onFirstPage() {
                if (currentState != null) {
                    currentState.pageStatus.markFirstPage();
                }
            }

            @Override
            public void onLastPage() {
                if (currentState != null) {
                    currentState.pageStatus.markLastPage();
                }
            }

            @Override
            public void onCenterPage() {
                if (currentState != null) {
                    currentState.pageStatus.markMiddlePage();
                }
            }
        });
    }

    public int getCurrentPage() {
        PPTFullscreenContainer pPTFullscreenContainer = this.pptContainer;
        // Returns 0 before reset() has built a container.
        if (pPTFullscreenContainer == null) {
            return 0;
        }
        return pPTFullscreenContainer.getCurrentPage();
    }

    public final int getCutoutHeight() {
        // Root insets are null while the decor view is not attached, which gives 0; a display
        // without a cutout also reports a top inset of 0.
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(this.activity.getWindow().getDecorView());
        if (rootWindowInsets == null) {
            return 0;
        }
        return rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout()).top;
    }

    public int getExpandedHeight() {
        return this.expandedHeight;
    }

    /**
     * Animates fullscreen expansion/collapse with smooth height transition.
     *
     * @param provider Interaction provider containing fullscreen state
     * @param duration Animation duration in milliseconds
     */
    public final void animateFullscreen(InteractionProvider provider, long duration) {
        this.currentState = provider;
        // Only vertical orientation does anything; otherwise the method returns after recording
        // the provider.
        if (provider.orientationStatus.isVertical()) {
            if (provider.previewStatus.isShown()) {
                int screenWidth = ScreenUtil.getScreenWidth();
                int screenHeight = ScreenUtil.getScreenHeight();
                boolean landscape = !ScreenUtil.isPortrait(ActivityResolver.findActivity(this.container.getContext()));
                // Landscape picks the larger screen side and portrait the smaller, whichever way
                // ScreenUtil reports width and height; a 1080 x 2340 portrait screen gives width
                // 1080.
                int width = (landscape ? screenWidth > screenHeight : screenWidth <= screenHeight) ? screenWidth : screenHeight;
                ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
                layoutParams.width = width;
                int cutoutTop = getCutoutHeight();
                // The cutout height becomes top padding so content starts below it, and the same
                // amount is added to the height on the next line.
                this.container.setPaddingRelative(this.container.getPaddingStart(), cutoutTop, this.container.getPaddingEnd(), this.container.getPaddingBottom());
                // 16:9 area below the cutout
                this.expandedHeight = layoutParams.width * 9 / 16 + cutoutTop;
                // Integer division truncates: width 1080 gives 9720 / 16 = 607, and an 80 px
                // cutout makes it 687.
                layoutParams.height = this.expandedHeight;
                // Animate height expansion
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, layoutParams.height);
                // The show animation always starts from 0, not from the current height, so a
                // repeated show replays the whole expansion.
                valueAnimator.setTarget(this.container);
                valueAnimator.setDuration(duration);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value straight into the container height
                        // and requests a new layout pass.
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        params.height = (Integer) animation.getAnimatedValue();
                        container.requestLayout();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Data is bound only while previewStatus is not yet
                        // bound, using fullscreenFlag as it stands at that moment.
                        container.setVisibility(View.VISIBLE);
                        if (!provider.previewStatus.isBound()) {
                            Intent intent = new Intent();
                            // Packs the image list and start position into an Intent under the
                            // keys imgInfos and position, then hands it to bindData.
                            intent.putParcelableArrayListExtra("imgInfos", provider.previewStatus.getImageInfos());
                            intent.putExtra("position", provider.previewStatus.getPosition());
                            pptContainer.bindData(intent, new PhotoWithWatchRawPagerAdapter.Host() {
                                @Override
                                public Activity getActivity() {
                                    return activity;
                                }

                                @Override
                                public void onTap() {
                                }
                            }, fullscreenFlag);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.start();
                // Complete immediately if duration is minimal
                if (duration <= 1) {
                    // end() jumps the animator to its final height at once, so a 1 ms request
                    // skips the visible frames.
                    valueAnimator.end();
                    return;
                }
                return;
            }
            // Animate collapse to 0 height
            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(this.expandedHeight, 0);
            // Collapse starts from expandedHeight, not the current height. If no expansion has
            // run, it animates 0 to 0 and only the hide at the end remains.
            valueAnimator2.setTarget(this.container);
            valueAnimator2.setDuration(duration);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.height = (Integer) animation.getAnimatedValue();
                    container.requestLayout();
                }
            });
            valueAnimator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applied only once the height reaches 0.
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator2.start();
            // Complete immediately if duration is minimal
            if (duration <= 1) {
                valueAnimator2.end();
                return;
            }
            return;
        }
    }

    /**
     * Bind event listeners to interaction provider.
     * Handles fullscreen toggle and page sync events.
     *
     * @param provider Interaction provider containing app state
     */
    public void bindEvents(InteractionProvider provider) {
        // This callback hides the container at once, without animation, whenever orientation is
        // not vertical.
        handleActive(provider.previewStatus, new VoidCallback() {
            @Override
            public void callback() {
                if (!provider.orientationStatus.isVertical()) {
                    container.setVisibility(View.GONE);
                }
            }
        });
        handleChangeKey(provider.previewStatus, new VoidCallback() {
            @Override
            public void callback() {
                String str = provider.previewStatus.tag;
                // A switch on a String throws NullPointerException for a null tag, so tag must be
                // set when this runs. Unknown tags are ignored and not consumed.
                switch (str) {
                    case "change_page_tag":
                        // Each handled tag is consumed before it is acted on.
                        provider.previewStatus.consume();
                        handleStateChange(provider);
                        return;
                    case "show_preview_instant_tag":
                        // Immediate expansion (duration = 1ms)
                        provider.previewStatus.consume();
                        animateFullscreen(provider, 1L);
                        return;
                    case "show_preview_tag":
                        provider.previewStatus.consume();
                        // 300 ms is the normal animated transition; animateFullscreen expands or
                        // collapses depending on previewStatus.isShown().
                        animateFullscreen(provider, 300L);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    private void handleStateChange(InteractionProvider provider) {
        this.currentState = provider;
        // Paging happens only in vertical orientation, and the previous-page check wins if both
        // previous and next report true.
        if (provider.orientationStatus.isVertical()) {
            provider.previewStatus.consume();
            if (provider.previewStatus.isPreviousPage()) {
                // pptContainer is used without a null check here, so reset() must already have
                // run.
                this.pptContainer.previousPage();
            } else if (provider.previewStatus.isNextPage()) {
                this.pptContainer.nextPage();
            }
        }
    }

    /**
     * Override for custom update logic on non-state changes
     */
    public void onUpdate(InteractionProvider provider) {
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public void setPresenter(SwitchCallback presenter) {
        this.presenter = presenter;
        PPTFullscreenVerticalContainer pPTFullscreenContainer = this.pptContainer;
        if (pPTFullscreenContainer != null) {
            pPTFullscreenContainer.setDurationSource(presenter);
        }
    }

    public void setFullscreenFlag(boolean mode) {
        this.fullscreenFlag = mode;
    }

    /**
     * Stops the container's duration refresh while paused; does nothing before reset().
     */
    public void onPause() {
        PPTFullscreenVerticalContainer pPTFullscreenContainer = this.pptContainer;
        if (pPTFullscreenContainer != null) {
            pPTFullscreenContainer.stopDurationRefresh();
        }
    }

    /**
     * Restarts the duration refresh that onPause stopped.
     */
    public void onResume() {
        PPTFullscreenVerticalContainer pPTFullscreenContainer = this.pptContainer;
        if (pPTFullscreenContainer != null) {
            pPTFullscreenContainer.startDurationRefresh();
        }
    }

}
