/*
 * Wraps one TinyDiyEditText that fills this RelativeLayout and acts on its text and overflow
 * callbacks. It turns the activity's save action on or off as text changes, and it shows or clears
 * a highlight background. Alignment and list format are stored here and combined in updateGravity,
 * where any list format forces start alignment over horizontalAlign. A tap that barely moves opens
 * the soft keyboard on the edit text. setPptTemplate applies a template's colours and size limits
 * and calls resizeText last; it needs activity, which is set only when the layout is built with a
 * TinyPhotoDiyActivity context.
 */
package com.melsanor.view.diy;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.TinyPhotoDiyActivity;
import com.melsanor.model.PptTemplate;
import com.melsanor.support.ui.SizeAdjustingEditText;
import com.melsanor.util.PptTemplateManager;

public class TinyDiyEditLayout extends RelativeLayout implements TextWatcher, SizeAdjustingEditText.OnTextOverflowListener {
    /**
     * Created in initViews; the getters and setters below read and write through it.
     */
    public TinyDiyEditText editText;
    /**
     * Null unless the layout's context is a TinyPhotoDiyActivity; afterTextChanged skips the save
     * toggle then, but setPptTemplate dereferences it.
     */
    public TinyPhotoDiyActivity activity;
    // 点击事件使用
    public float touchDownX, touchDownY;
    // 水平对齐方式: 1 靠前, 2 靠后, 3 居中
    public int horizontalAlign;
    // 是否高亮显示当前文本框
    public boolean highlighted = false;
    /**
     * 0 means no list; any other value makes updateGravity ignore horizontalAlign. It is kept in
     * step with editText's own listFormat through updateListFormat.
     */
    public int listFormat;

    public TinyDiyEditLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TinyDiyEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TinyDiyEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onHighlightChanged(boolean isHighlighted) {
        if (highlighted == isHighlighted) {
            return;
        }
        // 状态改变
        highlighted = isHighlighted;
        if (isHighlighted) {
            setBackgroundResource(R.drawable.shape_photo_diy_textview_bg);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null) {
            // Save is allowed only when there is non-whitespace text, so a field holding only
            // spaces disables it just like an empty one.
            activity.setSaveEnabled(!s.toString().trim().isEmpty());
        }
    }

    public final void initViews(Context context) {
        if (context instanceof TinyPhotoDiyActivity) {
            activity = (TinyPhotoDiyActivity) context;
        }
        editText = new TinyDiyEditText(context);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout is both the text watcher and the overflow listener, which is how
        // afterTextChanged and onHighlightChanged get called.
        editText.addTextChangedListener(this);
        editText.setOnTextOverflowListener(this);
    }

    /**
     * 切换水平对齐方式
     */
    public boolean setHorizontalAlign(int alignType) {
        // Returns false when nothing changed so callers can skip work; horizontalAlign starts at
        // 0, which matches no case in updateGravity.
        if (horizontalAlign == alignType) return false;
        this.horizontalAlign = alignType;
        updateGravity();
        return true;
    }

    /**
     * 应用指定的格式--包含了格式内容预处理
     */
    public void updateListFormat(int listType, boolean needRewrite) {
        // The same type is a no-op, so a repeated request never rewrites the text twice.
        if (listFormat == listType) {
            return;
        }
        listFormat = listType;
        // listFormat is updated before updateGravity runs, because the gravity choice depends on
        // it.
        editText.applyListFormat(listType, needRewrite);
        updateGravity();
    }

    public final void updateGravity() {
        if (listFormat == 0) {
            switch (horizontalAlign) {
                case 1:
                    editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case 3:
                    editText.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
                // With no list format, 0 or any unknown alignment value leaves the current gravity
                // untouched.
                default:
                    break;
            }
        } else {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public int getListFormat() {
        return listFormat;
    }

    public int getMaxUnScrollLines() {
        return editText.getMaxUnScrollLines();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                // Consuming the down event is what lets this view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap when the squared distance between down and up is under 10 px²,
                // e.g. moving from (100,100) to (102,101) gives 4+1=5 and shows the keyboard.
                if ((touchDownX - event.getX()) * (touchDownX - event.getX()) + (touchDownY - event.getY()) * (touchDownY - event.getY()) < 10 * 1.0f) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            default:
                break;
        }
        // ACTION_UP falls through to the default break, so every event other than down still
        // reaches the superclass handler.
        return super.onTouchEvent(event);
    }

    public void setContent(String text) {
        editText.setText(text);
        // Puts the cursor after the last character so typing continues at the end.
        editText.setSelection(editText.length());
    }

    public void setListFormat(int listFormat) {
        // Always rewrites existing text into the new format, unlike updateListFormat, where the
        // caller chooses.
        updateListFormat(listFormat, true);
    }

    /**
     * 设置模板
     */
    public void setPptTemplate(PptTemplate template) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        editText.setTextColor(Color.parseColor(template.textColor));
        editText.setHintTextColor(Color.parseColor(template.hintTextColor));
        editText.setHint(activity.getString(com.melsanor.i18n.R.string.edit_text));
        editText.setMaxTextSize(PptTemplateManager.toPixels(template.biggestTextSize));
        editText.setMinTextSize(PptTemplateManager.toPixels(template.minTextSize));
        // Resizing runs after both limits are set so the current text is refitted within the new
        // range.
        editText.resizeText();
    }
}
