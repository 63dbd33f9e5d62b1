/*
 * Shows exactly one of four states inside a FrameLayout: content, loading, empty or error. The
 * methods showContent, showLoading, showEmpty and showError store the state and call updateState,
 * which notifies the listener and then sets child visibility. Content is either the single view
 * given to setContentView or the first contentChildCount children counted in onFinishInflate. The
 * empty, error and progress views are created on first show, from a preset view or an inflated
 * layout, and added as match-parent children after padding, text and icon are applied. Nothing
 * changes on screen until inflated is true, which onFinishInflate or setContentView sets.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melsanor.support.ui.R;

public class MultiStateLayout extends FrameLayout {

    /**
     * State codes stored in state and passed unchanged to OnStateChangeListener.onStateChanged.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    /**
     * Starts as success, so a layout with no show call displays its content after inflation.
     */
    public int state = STATE_SUCCESS;
    @Nullable
    public View emptyView;
    @Nullable
    public View preEmptyView;
    @Nullable
    public String emptyText;
    @Nullable
    public View errorView;
    @Nullable
    public View preErrorView;
    @Nullable
    public String errorText;
    @Nullable
    public ViewGroup progressBar;
    @DrawableRes
    public int emptyIcon;
    @DrawableRes
    public int errorIcon;
    /**
     * Added to the existing top and bottom padding of each empty, error or progress view when it
     * is installed; the start and end padding of that view are set to 0.
     */
    public int paddingTopExtra, paddingBottomExtra;
    public View contentView;
    /**
     * When contentView is null, children 0 to contentChildCount-1 are the content; later empty,
     * error and progress views are appended after them, so those indices keep pointing at content.
     */
    public int contentChildCount;
    /**
     * Until this is set, updateState returns early, so show calls made before inflation only
     * record the state.
     */
    public boolean inflated;
    public OnStateChangeListener stateListener;

    public MultiStateLayout(Context context) {
        super(context);
    }

    public MultiStateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides either the explicit contentView or, failing that, the children counted at inflation;
     * with neither, nothing is hidden.
     */
    public final void hideContentView() {
        if (null != contentView) {
            contentView.setVisibility(GONE);
        } else {
            if (contentChildCount != 0) {
                for (int i = 0; i < contentChildCount; i++) {
                    View v = getChildAt(i);
                    v.setVisibility(GONE);
                }
            }
        }
    }

    public final void hideEmptyView() {
        if (null != emptyView) {
            emptyView.setVisibility(GONE);
        }
    }

    public final void hideErrorView() {
        if (null != errorView) {
            errorView.setVisibility(GONE);
        }
    }

    public final void hideProgressBar() {
        if (null != progressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * callback
     * call after add emptyView
     */
    public void onEmptyViewAdded(@NonNull View emptyView) {
    }

    /**
     * callback
     * call after add errorView
     */
    public void onErrorViewAdded(@NonNull View errorView) {
    }

    /**
     * callback
     * call after add progressBar
     */
    public void onProgressBarAdded(@NonNull ViewGroup progressBar) {
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    public void showContent() {
        state = STATE_SUCCESS;
        updateState();
    }

    public final void showContentView() {
        if (null != contentView) {
            contentView.setVisibility(VISIBLE);
        } else {
            if (contentChildCount != 0) {
                for (int i = 0; i < contentChildCount; i++) {
                    View v = getChildAt(i);
                    v.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void showEmpty() {
        state = STATE_EMPTY;
        updateState();
    }

    /**
     * On first show, creates the view from preEmptyView or from widget_empty_view inflated without
     * a parent; setEmptyView then adds it visible with match-parent params. Later shows only
     * toggle visibility.
     */
    public void showEmptyView() {
        if (null == emptyView) {
            setEmptyView(preEmptyView == null ?
                    (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_view, null) : preEmptyView);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void showError() {
        state = STATE_ERROR;
        updateState();
    }

    public final void showErrorView() {
        if (null == errorView) {
            setErrorView(preErrorView == null ?
                    (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_error_view, null) : preErrorView);
        } else {
            errorView.setVisibility(VISIBLE);
        }
    }

    public void showLoading() {
        state = STATE_PROGRESS;
        updateState();
    }

    /**
     * There is no preset progress view, so the first show always inflates widget_loading_view.
     */
    public final void showProgressBar() {
        if (null == progressBar) {
            setProgressBar((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_loading_view, null));
        } else {
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflated = true;
        if (contentView == null) {
            contentChildCount = getChildCount();
        }
        updateState();
    }

    /**
     * The listener is called on every update, even when the state has not changed, and before any
     * visibility changes.
     */
    public void updateState() {
        if (!inflated) {
            return;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(this.state);
        }
        if (state == STATE_SUCCESS) {
            hideProgressBar();
            showContentView();
            hideEmptyView();
            hideErrorView();
        } else if (state == STATE_PROGRESS) {
            showProgressBar();
            hideContentView();
            hideEmptyView();
            hideErrorView();
        } else if (state == STATE_EMPTY) {
            hideProgressBar();
            hideContentView();
            showEmptyView();
            hideErrorView();
        } else if (state == STATE_ERROR) {
            hideProgressBar();
            hideContentView();
            hideEmptyView();
            showErrorView();
        }
    }

    /**
     * Sets inflated so that a layout built in code, which never gets onFinishInflate, starts
     * updating its state right away.
     */
    public void setContentView(@NonNull View contentView) {
        this.contentView = contentView;
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflated = true;
        updateState();
    }

    /**
     * An icon of 0 hides the ImageView. The value is stored so that a view installed later by
     * setEmptyView gets it too.
     */
    public void setEmptyIcon(@DrawableRes int emptyIcon) {
        this.emptyIcon = emptyIcon;
        if (null == emptyView) return;
        ImageView iv = emptyView.findViewById(R.id.iv_empty);
        if (null != iv) {
            if (emptyIcon != 0) {
                iv.setImageResource(emptyIcon);
                iv.setVisibility(VISIBLE);
            } else {
                iv.setVisibility(GONE);
            }
        }
    }

    /**
     * A null text is stored but not pushed to the current view, so the text already shown stays.
     */
    public void setEmptyText(@Nullable String emptyText) {
        this.emptyText = emptyText;
        if (null != emptyView && emptyText != null) {
            TextView tv = emptyView.findViewById(R.id.tv_empty);
            if (null != tv) {
                tv.setText(emptyText);
            }
        }
    }

    /**
     * Null is ignored. Any previous empty view is removed first, so only one is attached at a
     * time.
     */
    public void setEmptyView(@Nullable View emptyView) {
        if (emptyView == null) {
            return;
        }
        if (null != this.emptyView) {
            removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        if (paddingTopExtra > 0 || paddingBottomExtra > 0) {
            emptyView.setPaddingRelative(0, emptyView.getPaddingTop() + paddingTopExtra, 0,
                    emptyView.getPaddingBottom() + paddingBottomExtra);
        }
        if (emptyText != null) {
            TextView tv = emptyView.findViewById(R.id.tv_empty);
            if (null != tv) {
                tv.setText(emptyText);
            }
        }
        ImageView iv = emptyView.findViewById(R.id.iv_empty);
        if (null != iv) {
            if (emptyIcon != 0) {
                iv.setImageResource(emptyIcon);
                iv.setVisibility(VISIBLE);
            } else {
                iv.setVisibility(GONE);
            }
        }
        // Runs before addView, so an override can adjust the view before it is attached.
        onEmptyViewAdded(emptyView);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stored; it is applied when setErrorView next installs a view.
     */
    public void setErrorIcon(@DrawableRes int errorIcon) {
        this.errorIcon = errorIcon;
    }

    public void setErrorText(@Nullable String errorText) {
        this.errorText = errorText;
        if (null != errorView && errorText != null) {
            TextView tv = errorView.findViewById(R.id.tv_error);
            if (null != tv) {
                tv.setText(errorText);
            }
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void setErrorText(@StringRes int textId) {
        setErrorText(getContext().getString(textId));
    }

    public void setErrorView(@Nullable View errorView) {
        if (errorView == null) {
            return;
        }
        if (null != this.errorView) {
            removeView(this.errorView);
        }
        this.errorView = errorView;
        if (paddingTopExtra > 0 || paddingBottomExtra > 0) {
            errorView.setPaddingRelative(0, errorView.getPaddingTop() + paddingTopExtra, 0,
                    errorView.getPaddingBottom() + paddingBottomExtra);
        }
        if (errorText != null) {
            TextView tv = errorView.findViewById(R.id.tv_error);
            if (null != tv) {
                tv.setText(errorText);
            }
        }
        ImageView iv = errorView.findViewById(R.id.iv_error);
        if (null != iv) {
            if (errorIcon != 0) {
                iv.setImageResource(errorIcon);
                iv.setVisibility(VISIBLE);
            } else {
                iv.setVisibility(GONE);
            }
        }
        onErrorViewAdded(errorView);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnStateChangeListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Installs the view at once, hidden, and keeps it for showEmptyView to fall back on. A null
     * argument clears the preset while the current emptyView stays attached.
     */
    public void setPreEmptyView(@Nullable View preEmptyView) {
        this.preEmptyView = preEmptyView;
        setEmptyView(preEmptyView);
        if (null != preEmptyView) preEmptyView.setVisibility(GONE);
    }

    /**
     * Only stored; showErrorView uses it only while errorView is still null.
     */
    public void setPreErrorView(@Nullable ViewGroup preErrorView) {
        this.preErrorView = preErrorView;
    }

    public void setProgressBar(@Nullable ViewGroup progressBar) {
        if (progressBar == null) {
            return;
        }
        if (null != this.progressBar) {
            removeView(this.progressBar);
        }
        this.progressBar = progressBar;
        if (paddingTopExtra > 0 || paddingBottomExtra > 0) {
            progressBar.setPaddingRelative(0, progressBar.getPaddingTop() + paddingTopExtra, 0,
                    progressBar.getPaddingBottom() + paddingBottomExtra);
        }
        onProgressBarAdded(progressBar);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Receives the state code from updateState.
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }
}
