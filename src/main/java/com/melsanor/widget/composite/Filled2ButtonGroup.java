/*
 * Builds a bottom bar holding two buttons inflated from a layout, and sets each button's text from
 * the optional leftText and rightText XML attributes. The overridden init inflates the layout into
 * this view and reads the styled attributes once. It then hands the same array to bindButton for
 * both buttons, and recycles it only after both have read from it.
 */
package com.melsanor.widget.composite;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.support.ui.R;
import com.melsanor.widget.atomic.UmuBottomLayout;
import com.melsanor.widget.atomic.button.UmuButton;

public class Filled2ButtonGroup extends UmuBottomLayout {

    public UmuButton leftButton;
    public UmuButton rightButton;

    public Filled2ButtonGroup(@NonNull Context context) {
        super(context);
    }

    public Filled2ButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Filled2ButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_fill_2_button_group, this);

        // Stays null when the view is created from code, which tells bindButton to leave the text
        // the layout gave the button.
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.Filled2ButtonGroup);
        }

        leftButton = bindButton(R.id.filled_2_button_group_left, R.styleable.Filled2ButtonGroup_leftText, typedArray);
        rightButton = bindButton(R.id.filled_2_button_group_right, R.styleable.Filled2ButtonGroup_rightText, typedArray);
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public final UmuButton bindButton(int id, int textId, TypedArray typedArray) {
        UmuButton button = findViewById(id);
        if (typedArray == null) {
            return button;
        }

        // 获取文字资源 id
        int textResId = typedArray.getResourceId(textId, 0);
        if (textResId != 0) {
            button.setText(textResId);
            return button;
        }

        // 获取文字
        CharSequence text = typedArray.getText(textId);
        if (text != null) {
            button.setText(text);
        }

        return button;
    }

    public UmuButton getLeftButton() {
        return leftButton;
    }

    public UmuButton getRightButton() {
        return rightButton;
    }
}
