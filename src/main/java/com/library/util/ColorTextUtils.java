/*
 * Builds styled text spans. getContent colors the last occurrence of a phrase and marks it with a
 * click span. getFreeContents appends a colored name and optional trailing text to a body.
 * buildColorText colors a whole sequence or appends a colored suffix. Colors come from app
 * resources through the XApplication instance or from an ARGB value the caller passes in.
 */
package com.library.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.melsanor.support.ui.R;

import app.span.NullSafeSpannableBuilder;

public class ColorTextUtils {

    /**
     * 根据传入的文本内容和一个待变色的文本内容，返回一个包含可点击文字的样式
     *
     * @param text       传入的文本内容
     * @param clickText  可以点击文字的内容
     */
    public static SpannableString getContent(String text, final String clickText) {
        // Null or empty text or clickText returns null rather than a plain string.
        if(text == null  || TextUtils.isEmpty(text) || TextUtils.isEmpty(clickText)){
            return null;
        }

         // Uses the last match; e.g. text "a b a" with clickText "a" gives start 4 and end 5.
         int clickStart = text.lastIndexOf(clickText); // 可点击文字开始位置
        int clickEnd = clickStart + clickText.length(); // 可点击文字结束位置

        SpannableString msp = new SpannableString(text);

        // With no match the text comes back with no span.
        if(clickStart == -1){
            return msp;
        }

        // 为msp添加点击事件,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE表示被点击的区域需要在传入的clickStart和clickEnd之间排除两头
        msp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(XApplication.getInstance(), R.color.SubColor));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {

            }
        }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;

    }

    /**
     * 将试用名称部分字体变色
     *
     * @param contents      传入的文本内容
     * @param testName  试用名称内容
     */
    public static SpannableStringBuilder getFreeContents(String contents, String testName, String extraContents) {

        if(contents == null  || TextUtils.isEmpty(contents) || TextUtils.isEmpty(testName)){
            return null;
        }

        SpannableStringBuilder msp = new SpannableStringBuilder(contents);
        SpannableStringBuilder mTestNameMsp = new SpannableStringBuilder(testName);

        // Only the name is colored; extra text appended afterwards lies outside the exclusive span
        // and keeps the default color.
        mTestNameMsp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(XApplication.getInstance(),R.color.normal_yellow)), 0, testName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(!TextUtils.isEmpty(extraContents)){
            SpannableStringBuilder msgTxt = new SpannableStringBuilder(extraContents);
            mTestNameMsp.append(msgTxt);
        }

        // Example: contents "Try ", testName "Pro" and extraContents "!" give "Try Pro!" with only
        // "Pro" in normal_yellow.
        msp.append(mTestNameMsp);
        return msp;

    }

    public static CharSequence buildColorText(@NonNull CharSequence text, int textColor) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence buildColorText(@NonNull CharSequence text, @NonNull CharSequence posterName, int textColor) {
        NullSafeSpannableBuilder spannableBuilder = new NullSafeSpannableBuilder(text);
        // The colored posterName is appended after text.
        spannableBuilder.append(buildColorText(posterName, textColor));
        return spannableBuilder;
    }

}
