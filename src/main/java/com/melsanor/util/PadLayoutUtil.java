/*
 * Fits a page's root view to tablet screens by setting window-insets listeners and, in landscape,
 * wrapping the root in a horizontal container between two gray spacer views. adjustRootFull does
 * the main work: it pads the root from system insets through applyInsetsToRoot and then checks
 * orientation. In portrait it hides spacers left by an earlier landscape pass. In landscape it
 * either shows the existing spacers or builds the container once and moves the root between
 * spacers sized by getHorizontalPadding. Spacer base widths are stored in view tags, so repeated
 * inset passes add insets to that base and do not build up.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.support.ui.R;

import app.dialog3.ActivityResolver;

import app.util.screen.ScreenUtil;

/**
 * <pre>
 * PAD自适应安全区域工具类
 * </pre>
 */
public abstract class PadLayoutUtil {

    /**
     * 适配PAD根布局
     */
    public static void adjustRootPad(View root) {
        // Only the bottom is padded from insets; the top is left alone.
        adjustRoot(root, false, true);
    }

    /**
     * 适配PAD根布局
     *
     * @param listener 自定义处理边距
     */
    public static void adjustRootWithListener(View root, OnApplyWindowInsetsListener listener) {
        // Uses the same flags as adjustRootPad; the listener runs after the root padding, and its
        // return value becomes the result of the root's inset listener.
        adjustRootFull(root, false, true, listener);
    }

    /**
     * 适配PAD根布局
     *
     * @param applyTop    顶部是否适配
     * @param applyBottom 底部是否适配
     */
    public static void adjustRoot(View root, boolean applyTop, boolean applyBottom) {
        adjustRootFull(root, applyTop, applyBottom, null);
    }

    /**
     * 适配PAD根布局
     *
     * @param applyTop    顶部是否适配
     * @param applyBottom 底部是否适配
     * @param listener    自定义处理边距
     */
    public static void adjustRootFull(View root, boolean applyTop, boolean applyBottom, OnApplyWindowInsetsListener listener) {
        // A null root throws in debug builds so the mistake shows up early, and is silently
        // ignored in release builds.
        if (root == null) {
            if (AppInfo.isDebug()) {
                throw new IllegalArgumentException("PadConventionUtil adjustRoot, root is null");
            }
            return;
        }
        ViewParent parent = root.getParent();
        // A root without a ViewGroup parent gets no inset padding and no landscape wrapping,
        // because this return comes before applyInsetsToRoot.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) parent;

        int containerId = container.getId();
        // A parent with this id means an earlier call already wrapped the root, for example before
        // a rotation, so the wrapping branch must not run again or the root would be nested twice.
        boolean hasLandscapeContainerParent = containerId == com.melsanor.foundation.framework.R.id.pad_landscape_page_body_container;
        Context context = root.getContext();

        // 处理根节点的边距
        applyInsetsToRoot(root, applyTop, applyBottom, listener);

        // 横竖屏适配
        Activity activity = ActivityResolver.resolveActivity(context);
        boolean isPortrait = ScreenUtil.isPortrait(activity);
        if (isPortrait) {
            // 竖屏
            // 如果之前存在横屏容器, 需要隐藏
            if (hasLandscapeContainerParent) {
                // The spacers are looked up by the ids given to them when the container was built
                // below, so that container must still hold both of them.
                View leftSpace = container.findViewById(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_left_space);
                leftSpace.setVisibility(View.GONE);
                View rightSpace = container.findViewById(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_right_space);
                rightSpace.setVisibility(View.GONE);
            }
        } else {
            // 横屏
            // 1.已经添加过 2.插入容器并添加左右占位
            if (hasLandscapeContainerParent) {
                View leftSpace = container.findViewById(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_left_space);
                leftSpace.setVisibility(View.VISIBLE);
                View rightSpace = container.findViewById(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_right_space);
                rightSpace.setVisibility(View.VISIBLE);
                // The spacer listeners are registered again on each call; the width tags keep the
                // first base width, so the insets are added to it only once.
                applyLandscapeSpaceInsets(leftSpace, rightSpace, applyTop, applyBottom);
            } else {
                // 创建横屏容器并插入原页面,添加左右边距
                LinearLayout landscapeLinearLayout = new LinearLayout(context);
                // This id lets a later call recognise the wrapper through
                // hasLandscapeContainerParent.
                landscapeLinearLayout.setId(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_container);
                landscapeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // 横屏容器
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // The index is taken before removal so the wrapper lands in the root's old slot,
                // and the root's layout params move to the wrapper so it fills the same space in
                // the old parent.
                int rootIndex = container.indexOfChild(root);
                container.removeView(root);
                landscapeLinearLayout.setLayoutParams(params);
                container.addView(landscapeLinearLayout, rootIndex);

                // In landscape this is half the gap between screen width and height; for example,
                // 2560x1600 gives 480 px on each side.
                int horizontalPadding = getHorizontalPadding(root);

                View leftSpace = new View(context);
                leftSpace.setId(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_left_space);
                leftSpace.setBackgroundColor(ContextCompat.getColor(context, R.color.Grey3));
                // The spacer starts at the computed width; its inset listener later adds the left
                // system inset to this base.
                landscapeLinearLayout.addView(leftSpace, new LinearLayout.LayoutParams(horizontalPadding, ViewGroup.LayoutParams.MATCH_PARENT));
                // 内容占据左右占位之间的剩余宽度: width=0, weight=1
                LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                rootLp.weight = 1.0f;
                // Width 0 with weight 1 gives the root whatever the spacers leave, because its
                // original params now belong to the wrapper.
                landscapeLinearLayout.addView(root, rootLp);

                View rightSpace = new View(context);
                rightSpace.setId(com.melsanor.foundation.framework.R.id.pad_landscape_page_body_right_space);
                rightSpace.setBackgroundColor(ContextCompat.getColor(context, R.color.Grey3));
                landscapeLinearLayout.addView(rightSpace, new LinearLayout.LayoutParams(horizontalPadding, ViewGroup.LayoutParams.MATCH_PARENT));

                // This must come after the addView calls, because applyLandscapeSpaceInsets reads
                // each spacer's layout params to store its base width.
                applyLandscapeSpaceInsets(leftSpace, rightSpace, applyTop, applyBottom);
            }
        }
    }

    /**
     * 适配PAD根布局
     */
    public static void adjustRootLight(View root) {
        // Both the top and bottom flags are off, so only landscape framing and the root's inset
        // listener are set.
        adjustRoot(root, false, false);
    }

    /**
     * 适配PAD根布局 自定义边距处理
     *
     * @param listener 自定义处理
     */
    public static void adjustRootLightWithListener(View root, OnApplyWindowInsetsListener listener) {
        adjustRootFull(root, false, false, listener);
    }

    /**
     * Insets are passed on to children rather than consumed.
     */
    public static void applyPadInsets(View root) {
        applyPadInsetsWithConsume(root, false);
    }

    public static void applyPadInsetsWithConsume(View root, boolean consume) {
        // Sets the root's single inset listener, replacing any earlier one. Left padding is the
        // left inset plus the horizontal padding, and right padding likewise; the top is 0 and the
        // bottom is the bottom inset. Example: padding 480 and right inset 48 give left 480 and
        // right 528.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // Computed again on each pass so that a rotation picks up the new orientation's
            // padding.
            int padding = getHorizontalPadding(root);

            // The IME is included, so the bottom padding grows while the keyboard is shown.
            Insets systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
                    | WindowInsetsCompat.Type.ime());

            WindowInsetsUtil.applyPaddingWithInsets(v, Insets.of(systemWindowInsets.left + padding,
                            0, padding + systemWindowInsets.right, systemWindowInsets.bottom),
                    true, true, true, true, true);

            if (root instanceof ViewGroup viewGroup) {
                // Turning off clip-to-padding lets content draw and scroll through the padded
                // edges.
                viewGroup.setClipToPadding(false);
            }
            // Consuming stops the insets from reaching descendant views.
            return consume ? WindowInsetsCompat.CONSUMED : insets;
        });
    }

    /**
     * 依次为scrollView/recyclerLayout/recyclerView/scrollBody适配底部安全区域, 都没有时适配根布局
     */
    public static void applyScrollInsets(View root) {
        applyScrollInsetsWithListener(root, null);
    }

    /**
     * Runs as the root's listener inside adjustRootFull. The bottom inset goes to only the first
     * match, in this order: the ScrollView's first child, a MultiRecyclerLayout, a RecyclerView or
     * ListView, scrollBody, and finally the root itself. customListener runs last and its result
     * is returned.
     */
    public static void applyScrollInsetsWithListener(View root, OnApplyWindowInsetsListener customListener) {
        adjustRootFull(root, false, false, (v, insets) -> {
            boolean handled = false;

            View svo = root.findViewById(R.id.scrollView);
            // An empty ScrollView does not count and falls through to the next candidate.
            if (svo instanceof ScrollView sv && sv.getChildAt(0) != null) {
                WindowInsetsUtil.applyBottomInsetsPadding(sv.getChildAt(0), insets);
                handled = true;
            }

            if (!handled) {
                View rlo = root.findViewById(R.id.recyclerLayout);
                if (rlo instanceof MultiRecyclerLayout rl) {
                    Insets systemWindowInsets = WindowInsetsUtil.getSystemInsets(insets);
                    // This layout is given the bottom system inset through setInsetsBottom, not
                    // through padding.
                    rl.setInsetsBottom(systemWindowInsets.bottom);
                    handled = true;
                }
            }

            if (!handled) {
                View rvo = root.findViewById(R.id.recyclerView);
                // Both types are ViewGroups, which makes the cast below valid; no clipping lets
                // the last rows scroll out from behind the bottom bar.
                if (rvo instanceof RecyclerView || rvo instanceof ListView) {
                    WindowInsetsUtil.applyBottomInsetsPadding(rvo, insets);
                    ((ViewGroup) rvo).setClipToPadding(false);
                    handled = true;
                }
            }

            View so;
            // The lookup and assignment run only when nothing earlier matched, because &&
            // short-circuits.
            if (!handled && (so = root.findViewById(R.id.scrollBody)) != null) {
                WindowInsetsUtil.applyBottomInsetsPadding(so, insets);
                handled = true;
            }

            if (!handled) {
                // v is the root here, so the bottom padding falls back to the whole page.
                WindowInsetsUtil.applyBottomInsetsPadding(v, insets);
            }

            return customListener == null ? insets : customListener.onApplyWindowInsets(v, insets);
        });
    }

    /**
     * Replaces any existing inset listener on the root. Top and bottom padding follow the flags,
     * and the optional listener is chained after the padding.
     */
    public static void applyInsetsToRoot(View root, boolean applyTop, boolean applyBottom, OnApplyWindowInsetsListener listener) {
        // 处理根节点的边距
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            WindowInsetsUtil.applyInsetsPadding(v, insets, false, applyTop, false, applyBottom, true);

            // Clip-to-padding is turned off only when bottom padding is applied, so scrolling
            // content can pass under it.
            if (applyBottom && (v instanceof ViewGroup rootGroup)) {
                rootGroup.setClipToPadding(false);
            }

            return listener == null ? insets : listener.onApplyWindowInsets(v, insets);
        });
    }

    /**
     * Returns 0 in portrait. In landscape it returns half of the size difference, so the content
     * between the spacers is as wide as the short side: 2560x1600 gives 480, leaving 1600. The
     * cast truncates, so a difference of 1001 gives 500.
     */
    public static int getHorizontalPadding(View root) {
        Activity activity = ActivityResolver.resolveActivity(root.getContext());
        return ScreenUtil.isPortrait(activity) ? 0 : (int) (Math.abs(ScreenUtil.getScreenHeight() - ScreenUtil.getScreenWidth()) / 2f);
    }

    /**
     * PAD横屏空间边距
     *
     * @param leftSpace  左
     * @param rightSpace 右
     */
    public static void applyLandscapeSpaceInsets(View leftSpace, View rightSpace, boolean applyTop, boolean applyBottom) {
        // The base width is stored only once, so each inset pass adds to the original width and
        // not to the already widened one. Example: base 480 with left inset 48 gives 528, and a
        // later pass with inset 0 goes back to 480.
        if (leftSpace.getTag(R.id.width) == null) {
            leftSpace.setTag(R.id.width, leftSpace.getLayoutParams().width);
        }
        ViewCompat.setOnApplyWindowInsetsListener(leftSpace, (v, insets) -> {

            Insets systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
                    | WindowInsetsCompat.Type.ime());

            // Vertical padding follows the same top and bottom flags used for the root.
            v.setPadding(0, applyTop ? systemWindowInsets.top : 0, 0, applyBottom ? systemWindowInsets.bottom : 0);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // The left spacer takes up the left system inset by growing wider.
            lp.width = NumberUtil.parseInt(v.getTag(R.id.width)) + systemWindowInsets.left;
            v.setLayoutParams(lp);
            // The insets are returned unchanged, so dispatch goes on with them unconsumed.
            return insets;
        });
        if (rightSpace.getTag(R.id.width) == null) {
            rightSpace.setTag(R.id.width, rightSpace.getLayoutParams().width);
        }
        ViewCompat.setOnApplyWindowInsetsListener(rightSpace, (v, insets) -> {
            Insets systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
                    | WindowInsetsCompat.Type.ime());

            v.setPadding(0, applyTop ? systemWindowInsets.top : 0, 0, applyBottom ? systemWindowInsets.bottom : 0);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // The right spacer mirrors the left one and takes up the right inset.
            lp.width = NumberUtil.parseInt(v.getTag(R.id.width)) + systemWindowInsets.right;
            v.setLayoutParams(lp);
            return insets;
        });
    }

    /**
     * Views whose params are not MarginLayoutParams are skipped and get no listener. The captured
     * params object is changed again on each inset pass.
     */
    public static void applyHorizontalInsets(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams layoutParams)) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int padding = getHorizontalPadding(view);

            Insets systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout()
                    | WindowInsetsCompat.Type.ime());

            // Margins are used here instead of padding; the top stays 0, and the bottom follows
            // the bottom inset, including the IME.
            layoutParams.setMargins(systemWindowInsets.left + padding, 0, padding + systemWindowInsets.right, systemWindowInsets.bottom);
            v.setLayoutParams(layoutParams);
            return insets;
        });
    }

}
