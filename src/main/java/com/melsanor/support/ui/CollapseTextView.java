/*
 * Collapses long text to a set number of lines and expands or collapses it again on each tap. A
 * text change sets pendingMeasure, and the next layout with a known width runs
 * applyCollapseLayout. That method builds a StaticLayout at the text width and checks whether the
 * text fits within collapseLine lines. It then records the collapsed and expanded pixel heights,
 * attaches the click listener to this view, the touch parent or the arrow view, and shows or hides
 * the arrow. Each toggle goes through applyCollapsed, which either animates the height between the
 * recorded values or switches max lines at once, and then tells OnArrowShowListener.
 */
package com.melsanor.support.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.dialog3.TextLayoutHelper;

/**
 *  1. 在 xml 或 java 代码中配置监听控件
 *  2. 如果不指定监听控件，会使用父布局（如果是 View 类型）
 */
public class CollapseTextView extends AppCompatTextView implements View.OnClickListener{

    /**
     * When false, neither this view nor the touch parent gets the listener; updateClickListener
     * puts it on arrowView instead, and updateArrowState leaves every enabled state alone.
     */
    public boolean touchEnable;     // 监听控件 touchEnable，默认 TextView，如果设置了 parentTouchEnable = true，会是 touchParent
    public boolean parentTouchEnable = false;  // 监听控件touchEnable 是否为 touchParent，如果没有设置 touchParentId，默认监听父布局

    public int touchParentId;
    public boolean lineFit;
    public boolean collapsible;

    /**
     * Set by setText when the text really changes and cleared by the first applyCollapseLayout run
     * that has a non-zero width, so the line count is worked out once per text change rather than
     * on every onLayout.
     */
    public boolean pendingMeasure;
    /**
     * Starts true in initAttributes; applyCollapsed does nothing when asked for the state already
     * held.
     */
    public boolean collapsed;

    /**
     * The limit used both for the fit check and for setMaxLines while collapsed; rawCollapseLine
     * keeps the attribute value (default 3) and is only read back through its getter.
     */
    public int collapseLine;
    public int rawCollapseLine;

    public View arrowView;
    public int arrowId;
    /**
     * Both heights include the compound top and bottom padding; applyCollapseLayout fills them in,
     * and each animation end refreshes one of them from the real height.
     */
    public int collapsedHeight;
    public int expandedHeight;

    public boolean retainBackground;

    public boolean showAnimate;
    /**
     * Milliseconds, applied to the whole AnimatorSet, so the height and arrow animations share it.
     */
    public long animatorDuration = 300;

    public View touchParentView;  // touchParentId 对应的 View

    public OnArrowShowListener arrowShowListener;

    public CollapseTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CollapseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        animatorDuration = 300;

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.CollapseTextView, defStyleAttr, 0);
        try {
            parentTouchEnable = typedArray
                    .getBoolean(R.styleable.CollapseTextView_parentTouchEnable, false);
            touchEnable = typedArray.getBoolean(R.styleable.CollapseTextView_touchEnable, true);
            collapsible = typedArray.getBoolean(R.styleable.CollapseTextView_collapsible, true);

            // Default 3 lines for both the working value and the kept raw value.
            collapseLine = rawCollapseLine = typedArray.getInt(R.styleable.CollapseTextView_collapseLine, 3);

            arrowId = typedArray.getResourceId(R.styleable.CollapseTextView_arrowId, 0);
            touchParentId = typedArray.getResourceId(R.styleable.CollapseTextView_touchParentId, 0);

            retainBackground = typedArray
                    .getBoolean(R.styleable.CollapseTextView_retainBackground, false);

            showAnimate = typedArray.getBoolean(R.styleable.CollapseTextView_showAnimate, true);
        } finally {
            typedArray.recycle();
        }

        // End ellipsizing together with the max line limit makes the last visible collapsed line
        // end with an ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
        collapsed = true;
        // collapsed was set just before, so this applies setMaxLines at once.
        setCollapseLine(collapseLine);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, but the method returns at once unless a text change has
        // set pendingMeasure.
        applyCollapseLayout();
    }

    public final void applyCollapseLayout() {
        // A width of 0 means the view has not been laid out, so the StaticLayout width below would
        // be zero or negative; the flag stays set for a later onLayout.
        if (getWidth() == 0 || !pendingMeasure) {
            return;
        }
        // Cleared before the work so that layouts triggered by the changes below do not repeat it.
        pendingMeasure = false;

        // Both lookups must come before updateClickListener and the background step, which read
        // touchParentView and arrowView.
        resolveTouchParent();
        resolveArrowView();

        // Text width is the view width minus the compound start and end padding (padding plus
        // drawables), e.g. 300 - 16 - 16 = 268 px.
        StaticLayout staticLayout = TextLayoutHelper.createStaticLayout(this, getWidth() - getCompoundPaddingStart()
                - getCompoundPaddingEnd());
        // E.g. 5 laid-out lines with collapseLine 3 gives lineFit false, so the text is
        // collapsible and the arrow is shown.
        lineFit = staticLayout.getLineCount() <= collapseLine;
        updateClickListener();

        if (lineFit) {
            // Fitting text gets wrap_content height, a hidden arrow and a disabled click target,
            // and no heights are recorded.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            updateArrowState(false);
            return;
        } else {
            updateArrowState(true);
        }

        int paddingHeight = getCompoundPaddingTop() + getCompoundPaddingBottom();
        expandedHeight = paddingHeight + staticLayout.getHeight();
        // getLineTop(collapseLine) is the top of the first hidden line, i.e. the bottom of the
        // last visible one; with 20 px lines, 10 px padding and collapseLine 3 that is 10 + 60 =
        // 70, while 5 lines expand to 10 + 100 = 110.
        collapsedHeight = paddingHeight + staticLayout.getLineTop(collapseLine);

        // Gives the click target the theme's selectable background; the padding is saved and put
        // back because setting a background resource can replace the view's padding.
        if (!retainBackground && touchEnable) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme()
                    .resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, typedValue, true);

            if (!parentTouchEnable) {
                int paddingStart = getPaddingStart();
                int paddingTop = getPaddingTop();
                int paddingEnd = getPaddingEnd();
                int paddingBottom = getPaddingBottom();
                setBackgroundResource(typedValue.resourceId);
                setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            } else if (touchParentView != null) {
                int paddingStart = touchParentView.getPaddingStart();
                int paddingTop = touchParentView.getPaddingTop();
                int paddingEnd = touchParentView.getPaddingEnd();
                int paddingBottom = touchParentView.getPaddingBottom();
                touchParentView.setBackgroundResource(typedValue.resourceId);
                touchParentView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }

        // Collapses without animation if the view had been expanded before the text changed; when
        // already collapsed this is a no-op.
        applyCollapsed(true, false);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Comparing old and new text with equals means that setting the same text again triggers
        // no re-measure.
        CharSequence oldText = getText();
        super.setText(text, type);
        CharSequence newText = getText();
        if (newText != null && !newText.equals(oldText)) {
            pendingMeasure = true;
            // If the view has no width yet, this call returns at once and the next onLayout
            // handles the pending flag.
            applyCollapseLayout();
        }
    }

    /**
     * Resolved once and then kept; the id is searched only within the direct parent's subtree, and
     * the parent itself is the fallback. If the parent is not a View, the field stays null.
     */
    public final void resolveTouchParent() {
        if (touchParentView == null) {
            ViewParent parent = getParent();

            if (!(parent instanceof View)) {
                return;
            }

            if (touchParentId > 0) {
                touchParentView = ((View) parent).findViewById(touchParentId);
            }

            // 如果没有指定的 parentView，会使用 parent
            if (touchParentView == null) {
                touchParentView = (View) parent;
            }
        }
    }

    /**
     * A view set here before the first layout is kept, because resolveTouchParent only looks one
     * up while the field is null.
     */
    public void setTouchParent(View touchParent) {
        this.touchParentView = touchParent;
    }

    public long getAnimatorDuration() {
        return animatorDuration;
    }

    public int getRawCollapseLine() {
        return rawCollapseLine;
    }

    public final void updateClickListener() {
        // The listener is attached only when collapsing is allowed and the text overflows;
        // otherwise it is removed with null.
        boolean clickable = collapsible && !lineFit;

        if (touchEnable) {
            if (!parentTouchEnable) {
                setOnClickListener(clickable ? this : null);
            } else if (touchParentView != null) {
                touchParentView.setOnClickListener(clickable ? this : null);
            }
        } else if (arrowView != null) {
            arrowView.setOnClickListener(clickable ? this : null);
        }
    }

    public final void resolveArrowView() {
        ViewParent parent;
        // Looked up once, in the direct parent's subtree, and only while no arrow is set; a view
        // given to setArrow takes precedence.
        if (arrowView == null && (parent = getParent()) instanceof View && arrowId > 0) {
            arrowView = ((View) parent).findViewById(arrowId);
        }
    }

    /**
     * While expanded, the new limit is only stored and takes effect on the next collapse.
     */
    public void setCollapseLine(int collapseLine) {
        this.collapseLine = collapseLine;

        if (collapsed) {
            setMaxLines(collapseLine);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps always go through the animated path (notify true).
        setCollapsed(!this.collapsed);
    }

    public interface OnArrowShowListener {
        void onCollapsedChanged(boolean collapsed);

        void onArrowVisibilityChanged(boolean visibility);
    }

    public void setOnArrowShowListener(OnArrowShowListener onArrowShowListener) {
        this.arrowShowListener = onArrowShowListener;
    }

    /**
     * The arrow visibility and the listener callback are posted so that they run after the current
     * layout pass instead of inside onLayout. The enabled state of the click target is changed at
     * once, so a target whose text fits is disabled.
     */
    public final void updateArrowState(final boolean visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                if (arrowView != null) {
                    arrowView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
                if (arrowShowListener != null) {
                    arrowShowListener.onArrowVisibilityChanged(visibility);
                }
            }
        });

        if (touchEnable) {
            if (!parentTouchEnable) {
                setEnabled(visibility);
            } else if (touchParentView != null) {
                touchParentView.setEnabled(visibility);
            }
        }
    }

    public boolean isLineFit() {
        return lineFit;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * notify only decides whether the change animates (and showAnimate must also be true);
     * onCollapsedChanged fires for every real state change, including the silent one from
     * applyCollapseLayout.
     */
    public final void applyCollapsed(boolean collapsed, boolean notify) {
        if (this.collapsed != collapsed) {

            this.collapsed = collapsed;
            if (notify && showAnimate) {
                AnimatorSet animatorSet = new AnimatorSet();

                Animator heightAnimator;
                Animator arrowAnimator = null;

                if (!this.collapsed) {
                    // The line limit is lifted before growing so that the extra lines are laid out
                    // while the height rises from collapsedHeight.
                    setMaxLines(Integer.MAX_VALUE);
                    // The "height" property calls TextView.setHeight, which pins both the minimum
                    // and maximum height. Because of this, the end handler resets the minimum to 0
                    // and calls setMaxLines again to replace the pinned maximum.
                    heightAnimator = ObjectAnimator
                            .ofInt(this, "height", collapsedHeight, expandedHeight);
                    if (arrowView instanceof ImageView) {
                        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotationX", 0, 180);
                    }
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // This view is disabled while the animation runs and is enabled again
                            // at its end.
                            setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setEnabled(true);
                            setMinHeight(0);
                            setMaxLines(Integer.MAX_VALUE);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted so that the height is read after the new constraints
                                    // are laid out; it becomes the start value of the next
                                    // collapse, and a height of 0 is ignored.
                                    int realHeight = getHeight();
                                    if (realHeight > 0) {
                                        expandedHeight = realHeight;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    // The line limit stays unlimited while shrinking so that the text does not
                    // jump to the collapsed layout. setMaxLines(collapseLine) at the end restores
                    // the ellipsis and replaces the maximum pinned by setHeight.
                    heightAnimator = ObjectAnimator
                            .ofInt(this, "height", expandedHeight, collapsedHeight);
                    if (arrowView instanceof ImageView) {
                        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotationX", 180, 0);
                    }
                    heightAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setEnabled(true);
                            setMinHeight(0);
                            setMaxLines(collapseLine);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    int realHeight = getHeight();
                                    if (realHeight > 0) {
                                        // The measured collapsed height is kept as the start value
                                        // of the next expand.
                                        collapsedHeight = realHeight;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                // The arrow flip over rotationX (0 to 180 or back) plays together with the height
                // change for the same duration.
                AnimatorSet.Builder builder = animatorSet.play(heightAnimator);
                if (arrowAnimator != null) {
                    builder.with(arrowAnimator);
                }
                animatorSet.setDuration(animatorDuration);
                animatorSet.start();

            } else if (!this.collapsed) {
                // Without animation, only the line limit and the arrow rotation change, and height
                // follows normal measurement.
                setMaxLines(Integer.MAX_VALUE);
                if (arrowView instanceof ImageView) {
                    arrowView.setRotationX(180);
                }
            } else {
                setMaxLines(collapseLine);
                if (arrowView instanceof ImageView) {
                    arrowView.setRotationX(0);
                }
            }
            // Fires as soon as the state flips, which on the animated path is before the animation
            // ends.
            if (arrowShowListener != null) {
                arrowShowListener.onCollapsedChanged(this.collapsed);
            }
        }
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        // Re-evaluated against the lineFit value from the last measurement.
        updateClickListener();
    }

    public void setCollapsed(boolean collapsed) {
        applyCollapsed(collapsed, true);
    }

    public void setArrow(View arrowView) {
        // Stored only; updateClickListener and the arrow visibility use it on the next
        // applyCollapseLayout.
        this.arrowView = arrowView;
    }

    public void setParentTouchEnable(boolean parentTouchEnable) {
        // Stored only; the listener and background are moved on the next applyCollapseLayout.
        this.parentTouchEnable = parentTouchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }
}
