/*
 * Shows a block of text, optionally followed by a loaded image, that can be folded to a fixed
 * number of lines and unfolded by clicking an attached arrow view. setText and setImage mark the
 * content for measuring. calculateHeights runs from them and from every onLayout, and once the
 * view has a width it uses a StaticLayout to work out the full and folded heights. setExpanded
 * then switches between these two heights, either at once through the layout params or with an
 * animator that also rotates the arrow. It reports each switch, and each change in arrow
 * visibility, to an optional listener.
 */
package com.melsanor.view.rth.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import app.dialog3.TextLayoutHelper;

public class CollapseImageTextView extends LinearLayout implements View.OnClickListener {

    /**
     * init reads these through obtainStyledAttributes, so index 0 is the text size and index 1 the
     * text color; reordering this array changes which value each index in init reads.
     */
    public static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    public TextView textView;
    public View arrow;

    // 收起时显示行数
    public int collapseLine;

    /**
     * Set by setText and setImage and cleared when calculateHeights measures; it starts false, so
     * layouts before any text or image is set do no measuring.
     */
    public boolean needsMeasure;

    // 展开时的高度
    public int expandedHeight;
    // 收起时的高度
    public int collapsedHeight;
    // 为 true 时处于收起状态
    public boolean expanded;

    public OnArrowShowListener arrowListener;

    /**
     * Duration in milliseconds of the fold and unfold animations, applied to the whole
     * AnimatorSet.
     */
    public long animDuration = 300L;

    public ImageView imageView;

    /**
     * Height plus top and bottom margins from the image's layout params. It is added only to
     * expandedHeight; the folded height counts text and padding alone, so a folded view leaves no
     * room for the image.
     */
    public int imageExtraHeight;

    public CollapseImageTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CollapseImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CollapseImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Builds the single TextView child and ellipsizes it at the end so folded text ends with an
     * ellipsis. It stores a default fold limit of five lines before styling the text.
     */
    public final void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(textView, lp);

        setCollapseLine(5);

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // Falls back to 16sp converted to pixels when the attribute is absent; the size is set in
        // pixels because getDimension already returns pixels.
        float textSize = a.getDimension(0, DensityUtils.spToPx(context, 16.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int textColor = a.getColor(1, ContextCompat.getColor(context, R.color.Text1));
        textView.setTextColor(textColor);
        a.recycle();
    }

    /**
     * Creates and adds the ImageView on the first call only, so lp is used for placement once.
     * Every call updates imageExtraHeight from lp, starts the load and asks for a new measurement,
     * which waits for onLayout if the view has no width yet.
     */
    public void setImage(String url, LayoutParams lp) {
        imageExtraHeight = lp.height + lp.topMargin + lp.bottomMargin;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, lp);
        }
        AuthGatewayFactory.create().loadImage(getContext(), url, imageView);
        // 重新计算高度
        needsMeasure = true;
        calculateHeights();
    }

    // 设置文字行间距
    public void setTextLineSpacing(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }

    // 测量两种状态下的高度
    public final void calculateHeights() {
        // Width is zero before the first layout; returning here leaves needsMeasure set, so the
        // next onLayout performs the pending measurement.
        if (getWidth() == 0 || !needsMeasure) {
            return;
        }
        needsMeasure = false;

        if (arrow != null) {
            // The arrow gets its click listener here, at measurement time, not when setArrow is
            // called.
            arrow.setOnClickListener(this);
        }

        int padding = getPaddingStart() + getPaddingEnd();
        int width = getWidth() - padding;
        // Lays out the text at the content width, which excludes horizontal padding, to get its
        // full height and the top of each line.
        StaticLayout staticLayout = TextLayoutHelper.buildStaticLayout(textView, width);

        int extraPadding = getPaddingTop() + getPaddingBottom();
        int textHeight = staticLayout.getHeight();

        this.expandedHeight = extraPadding + textHeight + imageExtraHeight;
        int textCollapsed = textHeight;
        // Example: with 20px vertical padding, no image, 10 lines of 40px and collapseLine 5, the
        // full height is 20 + 400 = 420 and the folded height is lineTop(5) = 200 plus 20 = 220.
        // With 3 lines both heights are 140, so folding is turned off below.
        if (staticLayout.getLineCount() > collapseLine) {
            textCollapsed = staticLayout.getLineTop(collapseLine);
        }
        this.collapsedHeight = textCollapsed + extraPadding;

        // 收起后没高度可减，无需展开功能
        if (this.collapsedHeight >= this.expandedHeight) {
            setDisplayHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            updateArrowLater(false);
        } else {
            // Also reached for short text when an image is set, because imageExtraHeight counts
            // only in expandedHeight.
            updateArrowLater(true);

            // When expanded is true the view is already folded, so it is only resized to the new
            // folded height. Otherwise setExpanded(true, false) folds it at once; this is what
            // happens the first time content overflows.
            if (this.expanded) {
                setDisplayHeight(collapsedHeight);
            } else {
                setExpanded(true, false);
            }
        }
    }

    /**
     * Requires layout params to be set; calculateHeights gets here only once the view has a width,
     * so it has been laid out by then.
     */
    private void setDisplayHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    // 延后到下一次消息循环再更新箭头
    public final void updateArrowLater(final boolean visible) {
        post(new Runnable() {
            @Override
            public void run() {
                updateArrow(visible);
            }
        });
    }

    /**
     * Hides the arrow with GONE, so it frees its space when folding is not possible, and informs
     * the listener either way.
     */
    public final void updateArrow(boolean visible) {
        if (arrow != null) {
            arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (arrowListener != null) {
            arrowListener.onArrowVisibilityChanged(visible);
        }
    }

    /**
     * Does nothing when the state already matches, so repeated calls neither restart an animation
     * nor notify the listener again. expanded is stored before branching, so every branch below
     * reads the new state: false shows all the text, true folds it to collapseLine lines.
     */
    public void setExpanded(final boolean expand, boolean animated) {
        if (this.expanded == expand) {
            return;
        }
        this.expanded = expand;

        // Without animation the height switches at once. Unfolding sets wrap content, unlimited
        // lines and the arrow at 180 degrees; folding sets the measured folded height,
        // collapseLine lines and the arrow at 0.
        if (!animated) {
            if (!this.expanded) {
                textView.setMaxLines(Integer.MAX_VALUE);
                if (arrow != null) {
                    arrow.setRotationX(180f);
                }
                setDisplayHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                textView.setMaxLines(collapseLine);
                if (arrow != null) {
                    arrow.setRotationX(0f);
                }
                setDisplayHeight(collapsedHeight);
            }
        } else {
            AnimatorSet set = new AnimatorSet();

            Animator main;
            ObjectAnimator arrowAnim = null;

            if (!this.expanded) {
                // Lines are unlimited before the height grows, so the full text is already laid
                // out as the animation reveals it.
                textView.setMaxLines(Integer.MAX_VALUE);

                // Animates the displayHeight property from the folded to the full measured height;
                // the arrow rotates along with it only when it is an ImageView.
                main = ObjectAnimator.ofInt(this, "displayHeight", collapsedHeight, expandedHeight);

                if (arrow instanceof ImageView) {
                    arrowAnim = ObjectAnimator.ofFloat(arrow, "rotationX", 0f, 180f);
                }

                // This listener sits on the set, while the folding branch puts its listener on the
                // height animator. In both, the view is disabled for the animation and enabled
                // again at its end.
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animator) {
                        setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        setEnabled(true); // 动画结束恢复
                        // Returning to wrap content after the fixed-height animation lets the view
                        // follow later changes in content or width.
                        setDisplayHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        textView.setMinHeight(0); // 去除最小高度
                        textView.setMaxLines(Integer.MAX_VALUE); // 完全展开

                        // 延迟记录展开后的实际高度
                        post(() -> {
                            int newHeight = getHeight();
                            if (newHeight > 0) {
                                expandedHeight = newHeight;
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animator) {
                    }
                });
            } else {
                // 收起
                main = ObjectAnimator.ofInt(this, "displayHeight", expandedHeight, collapsedHeight);

                if (arrow instanceof ImageView) {
                    arrowAnim = ObjectAnimator.ofFloat(arrow, "rotationX", 180f, 0f);
                }

                main.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                        setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        setEnabled(true);

                        textView.setMinHeight(0); // 去除最小高度
                        // Lines drop to collapseLine only after the height has shrunk, so the text
                        // stays visible until the animation ends.
                        textView.setMaxLines(collapseLine);  // 完全收起

                        // 延迟记录收起后的实际高度
                        post(() -> {
                            int newHeight = getHeight();
                            if (newHeight > 0) {
                                collapsedHeight = newHeight;
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                    }
                });
            }

            // Height and arrow animations play together and share one duration.
            AnimatorSet.Builder builder = set.play(main);
            if (arrowAnim != null) {
                builder.with(arrowAnim);
            }
            set.setDuration(animDuration);
            set.start();
        }

        // Called as soon as the state changes, before any animation finishes, with the new value
        // of expanded.
        if (arrowListener != null) {
            arrowListener.onToggle(expanded);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles with animation; calculateHeights binds this to the arrow.
        setExpanded(!expanded, true);
    }

    // 宽度不为零才能计算部分
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        calculateHeights();
    }

    public void setArrow(View arrow) {
        this.arrow = arrow;
    }

    /**
     * When the view is folded, the new limit applies to the TextView at once; the folded height is
     * not remeasured here.
     */
    public void setCollapseLine(int collapseLine) {
        this.collapseLine = collapseLine;
        if (expanded) {
            textView.setMaxLines(collapseLine);
        }
    }

    public void setOnArrowShowListener(OnArrowShowListener arrowListener) {
        this.arrowListener = arrowListener;
    }

    public void setText(CharSequence text) {
        // 已经以相同的文本出现过，不必二次计算
        CharSequence old = textView.getText();
        textView.setText(text);
        // Compares the text the TextView holds after setText with what it held before, so setting
        // equal content again skips the remeasure.
        CharSequence newer = textView.getText();
        if (newer != null && !newer.equals(old)) {
            needsMeasure = true;
            calculateHeights();
        }
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public interface OnArrowShowListener {
        /**
         * 展开或收起状态发生改变
         */
        void onToggle(boolean expanded);

        /**
         * 箭头可见性发生改变
         */
        void onArrowVisibilityChanged(boolean showing);
    }
}
