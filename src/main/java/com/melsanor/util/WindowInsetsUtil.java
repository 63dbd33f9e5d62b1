/*
 * Reads window insets and turns them into padding or margin on views. It also shows, hides or
 * restyles the system bars through the window's insets controller. The apply methods first save a
 * view's own padding or margin in view tags, once per edge, and compute every later pass from that
 * saved base. Insets delivered again and again therefore do not pile up. The listener helpers
 * register an OnApplyWindowInsetsListener that reapplies on each dispatch and either passes the
 * insets on or consumes them.
 */
package com.melsanor.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.NumberUtil;
import com.melsanor.support.ui.R;

/**
 * Desc:窗口边距的工具类
 * <p>
 * 用于设置及修改 View 外间距 Margin、内间距 Padding 等数值。由于刘海屏、导航栏、状态栏等凹凸不平的位置，
 * 可能会覆盖应用内容，该工具类也处理这些问题
 */
public abstract class WindowInsetsUtil {

    /**
     * 将指定 type 的 inset 清零
     */
    public static WindowInsetsCompat clearInsets(WindowInsetsCompat windowInsets, int type) {
        // Builds a new WindowInsetsCompat with the given types set to zero on all four edges; the
        // object passed in is left as is.
        return new WindowInsetsCompat.Builder(windowInsets).setInsets(type, Insets.of(0, 0, 0, 0)).build();
    }

    /**
     * 清除 navigationBars{导航栏}、ime{输入法键盘} inset
     */
    public static WindowInsetsCompat clearNavigationAndIme(WindowInsetsCompat windowInsets) {
        // Navigation bar and keyboard are cleared together through one combined mask.
        return clearInsets(windowInsets, WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.ime());
    }

    /**
     * 获取系统各种边距  systemBars{系统bar}、displayCutout{刘海}、ime{输入法键盘}
     */
    public static Insets getSystemInsets(WindowInsetsCompat windowInsets) {
        // A combined mask yields, per edge, the largest of the member insets, so a visible
        // keyboard sets the bottom.
        return getInsets(windowInsets, WindowInsetsCompat.Type.systemBars() |
                WindowInsetsCompat.Type.displayCutout() |
                WindowInsetsCompat.Type.ime());
    }

    /**
     * 设置系统 inset 属性监听
     */
    public static void setInsetsListener(View view, final Consumer<WindowInsetsCompat> consumer) {
        // Setting a listener replaces any earlier one on the view. Returning the insets unchanged
        // lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            consumer.accept(insets);
            return insets;
        });
    }

    /**
     * 设置各种系统 inset 边距回调
     */
    public static void setInsetsConsumer(View view, final Consumer<Insets> consumer) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Uses the same combined mask as getSystemInsets, so the consumer gets bars, cutout
            // and keyboard together.
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() |
                    WindowInsetsCompat.Type.displayCutout() |
                    WindowInsetsCompat.Type.ime());
            consumer.accept(systemInsets);
            return insets;
        });
    }

    /**
     * 获取指定 type 类型的 Insets
     */
    public static Insets getInsets(WindowInsetsCompat windowInsets, int type) {
        return windowInsets.getInsets(type);
    }

    /**
     * 获取输入法键盘或者底部 Navigation bar 高度
     */
    public static int getNavigationImeBottom(WindowInsetsCompat windowInsets) {
        Insets navigationImeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.ime());
        // The larger of the navigation bar and keyboard bottom insets, since both are read through
        // one mask.
        return navigationImeInsets.bottom;
    }

    /**
     * 判断输入法键盘是否展示
     */
    public static boolean isImeVisible(WindowInsetsCompat insets) {
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Any positive bottom inset of type ime counts as visible; zero means hidden.
        return ime.bottom > 0;
    }

    /**
     * 设置亮色状态栏
     */
    public static void setStatusBarLightMode(Window window, boolean lightMode) {
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // true asks for dark status bar icons over a light background; false asks for light icons.
        windowInsetsController.setAppearanceLightStatusBars(lightMode);
    }

    /**
     * 设置浅色状态栏
     */
    public static void setLightStatusBar(Window window) {
        setStatusBarLightMode(window, true);
    }

    /**
     * 设置暗色状态栏
     */
    public static void setDarkStatusBar(Window window) {
        setStatusBarLightMode(window, false);
    }

    /**
     * 设置系统栏的是否展示
     */
    public static void setSystemBarVisible(Window window, int type, boolean isShow) {
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (isShow) {
            // type is a bitmask, so several bar kinds can be shown or hidden in one call.
            windowInsetsController.show(type);
        } else {
            windowInsetsController.hide(type);
        }
    }

    /**
     * 显示导航栏 NavigationBar
     */
    public static void showNavigationBar(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.navigationBars(), true);
    }

    /**
     * 显示状态栏
     */
    public static void showStatusBar(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.statusBars(), true);
    }

    /**
     * 显示所有系统栏
     */
    public static void showSystemBars(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.systemBars(), true);
    }

    /**
     * 隐藏导航栏 NavigationBar
     */
    public static void hideNavigationBar(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.navigationBars(), false);
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.statusBars(), false);
    }

    /**
     * 隐藏所有系统栏
     */
    public static void hideSystemBars(Window window) {
        setSystemBarVisible(window, WindowInsetsCompat.Type.systemBars(), false);
    }

    /**
     * Android 10 以上，由于系统自带 Navigation bar 遮罩出现，这里去除 Android 10 以上 NavigationBar 遮罩
     */
    public static void disableNavigationBarContrast(Window window) {
        //Android 10以上，设置去掉导航栏后，遮罩的黑影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This setter exists only from Android 10 (Q), so older versions skip it.
            window.setNavigationBarContrastEnforced(false);
        }
    }

    /**
     * 请求重新设置 inset 属性
     */
    public static void requestInsets(View view) {
        // Triggers a new insets dispatch, which runs the listeners registered here again.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * 添加最底部内间距，以增加外部可见空间
     */
    public static void addBottomPadding(View view, int paddingBottomVal) {
        // Shares padding_bottom_tag with applyPaddingWithInsets, so both add to the same saved
        // original.
        Integer paddingBottomDef = view.getTag(R.id.padding_bottom_tag) == null ? null : NumberUtil.parseInt(view.getTag(R.id.padding_bottom_tag));
        if (paddingBottomDef == null) {
            paddingBottomDef = view.getPaddingBottom();
            view.setTag(R.id.padding_bottom_tag, paddingBottomDef);
        }
        // Example: original padding 16 and value 48 give 64. A later call with 20 gives 36, not
        // 84, and 0 restores 16.
        int bottomMargin = paddingBottomDef + paddingBottomVal;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomMargin);
    }

    /**
     * 仅仅应用底部边距 margin
     */
    public static void applyBottomInsetsMargin(View view, WindowInsetsCompat windowInsets) {
        // Bottom only, added to the saved original margin.
        applyInsetsMargin(view, windowInsets, false, false, false, true, true);
    }

    /**
     * 应用窗口边距 margin
     */
    public static void applyInsetsMargin(View view, WindowInsetsCompat windowInsets, boolean applyLeft,
                                         boolean applyTop,
                                         boolean applyRight,
                                         boolean applyBottom,
                                         boolean isAdd) {
        // Margins use the same bars, cutout and keyboard mask as padding does.
        Insets mainInset = getSystemInsets(windowInsets);
        applyMarginWithInsets(view, mainInset, applyLeft, applyTop, applyRight, applyBottom, isAdd);
    }

    /**
     * 设置自定义边距监听
     */
    public static void setInsetsMarginListener(View view, boolean applyLeft, boolean applyTop, boolean applyRight, boolean applyBottom, boolean isAdd, boolean isConsume) {
        // Margins are recomputed from the saved base on each dispatch, so repeated dispatches do
        // not accumulate.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            applyInsetsMargin(v, insets, applyLeft, applyTop, applyRight, applyBottom, isAdd);
            if (isConsume) {
                // CONSUMED stops dispatch to child views, so they see no insets.
                return WindowInsetsCompat.CONSUMED;
            } else {
                return insets;
            }
        });
    }

    /**
     * 仅仅底内间距
     */
    public static void applyBottomInsetsPadding(View view, WindowInsetsCompat windowInsets) {
        // Bottom only, added to the saved original padding.
        applyInsetsPadding(view, windowInsets, false, false, false, true, true);
    }

    /**
     * 应用窗口边距 padding
     */
    public static void applyInsetsPadding(View view, WindowInsetsCompat windowInsets, boolean applyLeft, boolean
            applyTop, boolean applyRight, boolean applyBottom, boolean isAdd) {
        int type = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime();
        Insets insets = windowInsets.getInsets(type);
        applyPaddingWithInsets(view, insets, applyLeft, applyTop, applyRight, applyBottom, isAdd);
    }

    /**
     * 设置 padding 边距监听
     */
    public static void setInsetsPadding(View view, boolean applyLeft, boolean applyTop, boolean applyRight,
                                        boolean applyBottom) {
        // With isAdd false, the inset replaces the view's padding on the chosen edges, and insets
        // pass on to children.
        setInsetsPaddingListener(view, applyLeft, applyTop, applyRight, applyBottom, false, false);
    }

    /**
     * 设置自定义 padding 边距
     */
    public static void setInsetsPaddingListener(View view, boolean applyLeft, boolean applyTop, boolean
            applyRight, boolean applyBottom, boolean isAdd, boolean isConsume) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            applyInsetsPadding(v, windowInsets, applyLeft, applyTop, applyRight, applyBottom, isAdd);
            if (isConsume) {
                return WindowInsetsCompat.CONSUMED;
            } else {
                return windowInsets;
            }
        });
    }

    /**
     * 关闭 ClipToPadding 并设置底部 padding，因为 ClipToPadding，列表会被截取，这里会强制取消该限制
     */
    public static void enableInsetsPaddingNoClip(ViewGroup viewGroup) {
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (v, windowInsets) -> {
            applyInsetsPadding(v, windowInsets, false, false, false, true, true);
            // The cast holds because the listener is set on the ViewGroup passed in.
            ViewGroup v1 = (ViewGroup) v;
            // Lets content draw and scroll into the bottom padding instead of being clipped at it.
            v1.setClipToPadding(false);
            return windowInsets;
        });
    }

    /**
     * 应用边距到 padding 属性中
     */
    public static void applyPaddingWithInsets(View view, Insets insets, boolean applyLeft, boolean applyTop, boolean applyRight, boolean
            applyBottom, boolean isAdd) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Each edge follows the same rule. A chosen edge takes the inset, and with isAdd also adds
        // the original padding saved in its tag on first use. An edge not chosen gets back the
        // saved original if one exists, else keeps its current value.
        if (applyLeft) {
            left = insets.left;
            if (view.getTag(R.id.padding_left_tag) == null) {
                view.setTag(R.id.padding_left_tag, view.getPaddingLeft());
            }
            if (isAdd) {
                // Example: original left 8 and inset 24. The first pass saves 8 and sets 32. A
                // later pass with inset 0 sets 8 again, since the tag still holds 8.
                left += NumberUtil.parseInt(view.getTag(R.id.padding_left_tag));
            }
        } else {
            Object leftVal = view.getTag(R.id.padding_left_tag);
            // Restores the original when an edge that was applied earlier is now left out.
            left = leftVal == null ? view.getPaddingLeft() : NumberUtil.parseInt(leftVal);
        }

        if (applyTop) {
            top = insets.top;
            if (view.getTag(R.id.padding_top_tag) == null) {
                view.setTag(R.id.padding_top_tag, view.getPaddingTop());
            }
            if (isAdd) {
                top += NumberUtil.parseInt(view.getTag(R.id.padding_top_tag));
            }
        } else {
            Object topVal = view.getTag(R.id.padding_top_tag);
            top = topVal == null ? view.getPaddingTop() : NumberUtil.parseInt(topVal);
        }
        if (applyRight) {
            right = insets.right;
            if (view.getTag(R.id.padding_right_tag) == null) {
                view.setTag(R.id.padding_right_tag, view.getPaddingRight());
            }
            if (isAdd) {
                right += NumberUtil.parseInt(view.getTag(R.id.padding_right_tag));
            }
        } else {
            Object rightVal = view.getTag(R.id.padding_right_tag);
            right = rightVal == null ? view.getPaddingRight() : NumberUtil.parseInt(rightVal);
        }
        if (applyBottom) {
            // With isAdd, a visible keyboard raises bottom padding to the keyboard height plus the
            // saved original.
            bottom = insets.bottom;
            if (view.getTag(R.id.padding_bottom_tag) == null) {
                view.setTag(R.id.padding_bottom_tag, view.getPaddingBottom());
            }
            if (isAdd) {
                bottom += NumberUtil.parseInt(view.getTag(R.id.padding_bottom_tag));
            }
        } else {
            Object bottomVal = view.getTag(R.id.padding_bottom_tag);
            bottom = bottomVal == null ? view.getPaddingBottom() : NumberUtil.parseInt(bottomVal);
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 设置 Recycler 底部属性，并关闭 ClipToPadding 属性
     */
    public static void setRecyclerInsetsPadding(RecyclerView rv) {
        // On each dispatch, bottom padding becomes the saved original plus the inset; insets are
        // not consumed.
        setInsetsPaddingListener(rv, false, false, false, true, true, false);
        // Set directly here, so it takes effect even before any insets are dispatched.
        rv.setClipToPadding(false);
    }

    /**
     * 应用边距到 margin 属性中
     */
    public static void applyMarginWithInsets(View view, Insets insets, boolean applyLeft, boolean
            applyTop,
                                             boolean applyRight, boolean applyBottom, boolean isAdd) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views whose layout params carry no margins, or that have no params yet, are left
        // unchanged.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
        // Same per-edge rule as applyPaddingWithInsets, but the originals live in the margin tags,
        // so the margin and padding bases stay apart.
        if (applyLeft) {
            left = insets.left;
            if (view.getTag(R.id.margin_left_tag) == null) {
                view.setTag(R.id.margin_left_tag, mlp.leftMargin);
            }
            if (isAdd) {
                left += NumberUtil.parseInt(view.getTag(R.id.margin_left_tag));
            }
        } else {
            Object leftVal = view.getTag(R.id.margin_left_tag);
            left = leftVal == null ? mlp.leftMargin : NumberUtil.parseInt(leftVal);
        }

        if (applyTop) {
            top = insets.top;
            if (view.getTag(R.id.margin_top_tag) == null) {
                view.setTag(R.id.margin_top_tag, mlp.topMargin);
            }
            if (isAdd) {
                top += NumberUtil.parseInt(view.getTag(R.id.margin_top_tag));
            }
        } else {
            Object topVal = view.getTag(R.id.margin_top_tag);
            top = topVal == null ? mlp.topMargin : NumberUtil.parseInt(topVal);
        }
        if (applyRight) {
            right = insets.right;
            if (view.getTag(R.id.margin_right_tag) == null) {
                view.setTag(R.id.margin_right_tag, mlp.rightMargin);
            }
            if (isAdd) {
                right += NumberUtil.parseInt(view.getTag(R.id.margin_right_tag));
            }
        } else {
            Object rightVal = view.getTag(R.id.margin_right_tag);
            right = rightVal == null ? mlp.rightMargin : NumberUtil.parseInt(rightVal);
        }
        if (applyBottom) {
            bottom = insets.bottom;
            if (view.getTag(R.id.margin_bottom_tag) == null) {
                view.setTag(R.id.margin_bottom_tag, mlp.bottomMargin);
            }
            if (isAdd) {
                bottom += NumberUtil.parseInt(view.getTag(R.id.margin_bottom_tag));
            }
        } else {
            Object bottomVal = view.getTag(R.id.margin_bottom_tag);
            bottom = bottomVal == null ? mlp.bottomMargin : NumberUtil.parseInt(bottomVal);
        }
        mlp.leftMargin = left;
        mlp.topMargin = top;
        mlp.rightMargin = right;
        mlp.bottomMargin = bottom;
        // Writing the fields alone does not relayout; setLayoutParams passes the changed params
        // back and requests layout.
        view.setLayoutParams(mlp);
    }
}
