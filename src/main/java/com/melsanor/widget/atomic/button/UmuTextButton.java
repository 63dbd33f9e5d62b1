/*
 * Text button whose look comes from a fixed set of six styles, each mapped to a layout that the
 * static factories inflate. inflateByStyle looks up the layout for a style resource id, and
 * inflateByStyleName first resolves a style name to that id. Both return null when the style is
 * unknown. Every constructor turns off all-caps and centers the text.
 */
package com.melsanor.widget.atomic.button;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatButton;

import com.library.base.XApplication;
import com.melsanor.support.ui.R;

/**
 * 文本按钮，样式参考内部 styles
 *
 * @see R.style#TextButtonBigGrey 灰色大按钮
 * @see R.style#TextButtonBigSub 次要大按钮
 * @see R.style#TextButtonSmallGrey 灰色小按钮
 * @see R.style#TextButtonSmallSub 次要小按钮
 * @see R.style#TextButtonBigRed 红色大按钮
 * @see R.style#TextButtonSmallRed 红色小按钮
 */
public class UmuTextButton extends AppCompatButton {

    /**
     * Maps style resource id to layout resource id. It is filled once in the static block and read
     * by inflateByStyle.
     */
    public static final SparseIntArray styleToLayout = new SparseIntArray();

    // style 与对应布局的映射
    static {
        styleToLayout.append(R.style.TextButtonBigGrey, R.layout.text_button_big_grey);
        styleToLayout.append(R.style.TextButtonBigRed, R.layout.text_button_big_red);
        styleToLayout.append(R.style.TextButtonBigSub, R.layout.text_button_big_sub);
        styleToLayout.append(R.style.TextButtonSmallGrey, R.layout.text_button_small_grey);
        styleToLayout.append(R.style.TextButtonSmallSub, R.layout.text_button_small_sub);
        styleToLayout.append(R.style.TextButtonSmallRed, R.layout.text_button_small_red);
    }

    /**
     * 根据 style 来加载对应的按钮布局
     */
    public static UmuTextButton inflateByStyle(@StyleRes int styleResId, ViewGroup root, boolean attachToRoot) {
        // Returns null for any style not in the map, such as a custom style, even if that style
        // exists.
        int layoutId = styleToLayout.get(styleResId, -1);
        if (layoutId == -1) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        // Inflating with attachToRoot false returns the button itself, whereas true would return
        // root. root is passed so the layout params come from the parent type, and the cast
        // requires each mapped layout's root element to be an UmuTextButton.
        UmuTextButton button = (UmuTextButton) inflater.inflate(layoutId, root, false);
        if (attachToRoot) {
            // Added with addView only after inflating, so the caller always gets the button back
            // whether or not it was attached.
            root.addView(button);
        }
        return button;
    }

    /**
     * 根据 style 的名称来加载对应的按钮布局
     *
     * @see #inflateByStyle(int, ViewGroup, boolean)
     */
    public static UmuTextButton inflateByStyleName(String styleName, ViewGroup root, boolean attachToRoot) {
        Resources resources = root.getResources();
        // The name is resolved in the application's package, and getIdentifier returns 0 when no
        // such style exists. Example: "TextButtonBigRed" resolves to the id that maps to
        // text_button_big_red.
        int styleResId = resources.getIdentifier(styleName, "style", XApplication.getInstance().getPackageName());
        if (styleResId == 0) {
            return null;
        }

        return inflateByStyle(styleResId, root, attachToRoot);
    }

    public UmuTextButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UmuTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public UmuTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Runs after the superclass applies XML attributes and styles, so these two settings
        // always take effect over a textAllCaps or gravity from XML.
        setAllCaps(false);

        // 文字居中
        setGravity(Gravity.CENTER);
    }

    public void setStyle(@StyleRes int style) {
    }
}
