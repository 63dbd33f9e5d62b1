/*
 * Overlays a progress bar on an activity's content area, leaving room at the top for the app bar.
 * showProgressBar() computes margins with getTopOffset() and getBottomOffset() and passes them to
 * showWithMargins(). On first use, showWithMargins() adds the bar to the content FrameLayout;
 * after that it only shows the bar again. hideProgressBar() and hideIfVisible() set the bar to
 * GONE, and the same bar in progress is reused.
 */
package ui.progress;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.screen.ScreenUtil;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.XProgressBar;

public interface ProgressIndicator {
    void showProgressBar();
    void hideProgressBar();

    class ActivityProgressBar implements ProgressIndicator {
        public final Activity activity;
        public XProgressBar progress;

        public ActivityProgressBar(Activity activity) {
            this.activity = activity;
        }

        /**
         * Takes the first available of three values: the app bar layout's height, the toolbar's
         * height, then ScreenUtil's action bar size. A view that has not been measured yet reports
         * 0.
         */
        public int getTopOffset() {
            View appBarLayout = activity.findViewById(R.id.appBarLayout);
            if (appBarLayout != null) {
                return appBarLayout.getMeasuredHeight();
            }
            View toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                return toolbar.getMeasuredHeight();
            }
            return ScreenUtil.getActionBarSize(activity);
        }

        public int getBottomOffset() {
            return 0;
        }

        public void showWithMargins(int marginTop, int marginBottom) {
            // Once the activity is finishing or destroyed nothing happens, so no bar is added to
            // its window.
            if (activity.isDestroyed() || activity.isFinishing()) return;
            if (progress == null) {
                progress = new XProgressBar(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = marginTop;
                lp.bottomMargin = marginBottom;
                // The content container is cast to FrameLayout, so the bar fills the content area
                // apart from its margins.
                FrameLayout decor = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
                decor.addView(progress, lp);
            } else {
                // While the bar is already shown its margins stay as they are, and
                // setLayoutParams() runs only when a margin differs.
                if (!progress.isShown()) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progress.getLayoutParams();
                    if (lp.topMargin != marginTop || lp.bottomMargin != marginBottom) {
                        lp.topMargin = marginTop;
                        lp.bottomMargin = marginBottom;
                        progress.setLayoutParams(lp);
                    }
                    progress.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void showProgressBar() {
            showWithMargins(getTopOffset(), getBottomOffset());
        }

        @Override
        public void hideProgressBar() {
            if (activity.isDestroyed() || activity.isFinishing()) return;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }

        /**
         * Unlike hideProgressBar(), this skips the activity state check, and it returns true only
         * when it hid a visible bar.
         */
        public boolean hideIfVisible() {
            if (progress != null && progress.isShown()) {
                progress.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
    }
}
