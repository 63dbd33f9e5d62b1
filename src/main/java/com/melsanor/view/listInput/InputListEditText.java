/*
 * An EditText that caps input by display width from TextWidthUtil rather than by character count,
 * strips characters that match an optional regex, and remembers a selection range. Every insertion
 * passes through LengthLimitFilter, which runs filterInput first, then compares the remaining
 * width budget with the filtered text and truncates it if needed. A paste from the context menu
 * sets a flag, so toasts for filtering or overflow are shown only for pastes.
 */
package com.melsanor.view.listInput;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.library.util.ToastUtil;

import java.util.regex.Pattern;

import app.common.TextWidthUtil;

/**
 * 输入框
 */
public class InputListEditText extends AppCompatEditText {

    public InputListEditText(Context context) {
        super(context);
        init(context);
    }

    public InputListEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputListEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    public String filterRegex;
    public String filterHint;
    public int savedSelectionStart, savedSelectionEnd;
    public String overflowHint;

    // 缓存编译后的 Pattern 对象，减少重复编译的性能开销
    public Pattern compiledFilter;

    // 用于标记当前是否是粘贴操作
    public boolean pasting;

    /**
     * 设置过滤规则
     *
     * @param filter     过滤的正则表达式
     * @param filterHint 过滤后的提示文本
     */
    public void setFilterRules(String filter, String filterHint) {
        this.filterRegex = filter;
        this.filterHint = filterHint;
        // Clearing the cache makes the next filterInput compile the new regex.
        this.compiledFilter = null;
    }

    public void saveSelection() {
        savedSelectionStart = getSelectionStart();
        savedSelectionEnd = getSelectionEnd();
    }

    public void restoreSelection() {
        // 设置光标位置
        setSelection(savedSelectionStart, savedSelectionEnd);
    }

    /**
     * The flag must be set before super runs the paste, because the filter reads it while the text
     * is inserted.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // 检测是否是粘贴操作
        pasting = id == android.R.id.paste;
        return super.onTextContextMenuItem(id);
    }

    /**
     * 设置限制字符长度的过滤器
     *
     * @param limitLength 限制的最大长度
     */
    public void setLimitLength(int limitLength) {
        // 将字符数限制转换为字节数限制
        int maxBytes = limitLength * 2;
        // 设置输入过滤器，限制字节长度
        setFilters(new InputFilter[]{new LengthLimitFilter(maxBytes)});
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        if (text != null) {
            // Moves the saved range to the end of the new text, so a later restoreSelection places
            // the cursor after it rather than at a stale offset.
            savedSelectionEnd = savedSelectionStart = text.length();
        }
    }

    /**
     * 设置文本溢出提示
     *
     * @param hint 溢出提示文本
     */
    public void setTextOverflowHint(String hint) {
        this.overflowHint = hint;
    }

    /**
     * 长度限制过滤器，限制输入字符字节长度
     */
    public class LengthLimitFilter implements InputFilter {


        public final int maxUnits;

        public LengthLimitFilter(int maxUnits) {
            this.maxUnits = maxUnits;
        }


        public final int countUnits(CharSequence text) {
            String content = text.toString();
            return TextWidthUtil.getDisplayWidth(content);
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            CharSequence filteredContent = InputListEditText.this.filterInput(source.subSequence(start, end));
            int filteredLen = filteredContent.length();

            // 当前已占用字节数
            int existingBytes = countUnits(dest);

            // Width of the text being replaced; it is freed, so it is subtracted from what is
            // occupied.
            int selectBytes = countUnits(dest.subSequence(dstart, dend));

            // 剩余可用字节数
            int remainingUnits = maxUnits - (existingBytes - selectBytes);

            // Example: maxUnits 20, existing width 16, a selection of width 2 → remaining 20 - 14
            // = 6. Zero or less rejects the whole insertion.
            if (remainingUnits <= 0) {
                return "";
            }

            // 如果没有超出最大限制，允许插入
            if (remainingUnits >= countUnits(filteredContent.subSequence(0, filteredLen))) {
                // 如果是粘贴操作并且需要过滤提示
                if (pasting && !TextUtils.isEmpty(filterHint)) {
                    ToastUtil.showText(filterHint);
                    pasting = false;
                }
                // Null tells the framework to accept the inserted text.
                return null;
            }

            // 超出限制的部分需要截断
            if (pasting && !TextUtils.isEmpty(overflowHint)) {
                ToastUtil.showText(overflowHint);
                pasting = false;
            }

            // 返回截断后的字符串
            String result = filteredContent.toString();
            // Example continued: if the filtered text has width 8, it is cut at the index where
            // its width still fits within 6.
            int index = TextWidthUtil.truncateByWidth(result, remainingUnits);
            return filteredContent.subSequence(0, index);
        }

    }

    /**
     * 根据过滤规则过滤输入内容
     *
     * @param source 输入的源文本
     * @return 过滤后的文本
     */
    public final CharSequence filterInput(CharSequence source) {
        // With an empty source or no regex the input is returned untouched.
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(filterRegex)) {
            // 延迟编译正则表达式，优化性能
            if (compiledFilter == null) {
                compiledFilter = Pattern.compile(filterRegex);
            }
            // 替换符合过滤规则的内容为空字符串
            return compiledFilter.matcher(source).replaceAll("");
        }
        return source;
    }
}
