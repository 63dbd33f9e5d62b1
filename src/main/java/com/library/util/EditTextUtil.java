package com.library.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Soft keyboard, cursor and focus helpers for input fields, and keyword highlighting in texts.
 */
public final class EditTextUtil extends UtilBase {

    private EditTextUtil() {
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showSoftInputFromWindow(Context activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of the activity's focused view (if any). */
    public static void hideSoftInputFromWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        hideSoftInput(activity, activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView());
    }

    public static void hideSoftInputFromWindow(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    private static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Puts the cursor after the last character. */
    public static void setSelectionEnd(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /** Lets the field take focus and be typed in, or not (then it also loses the focus it has). */
    public static void setFocusState(EditText editText, boolean focusable) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        if (focusable) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }

    /** The text with every occurrence of the keyword (ignoring case) in the given colour. */
    public static SpannableStringBuilder getKeyWordLinkStringBuilder(String text, String keyword, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return sb;
        }
        String lowText = text.toLowerCase(Locale.ROOT);
        String lowKey = keyword.toLowerCase(Locale.ROOT);
        if (lowText.length() != text.length() || lowKey.length() != keyword.length()) {
            lowText = text;
            lowKey = keyword;
        }
        int from = 0;
        while (true) {
            int at = lowText.indexOf(lowKey, from);
            if (at < 0) {
                break;
            }
            sb.setSpan(new ForegroundColorSpan(color), at, at + lowKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + lowKey.length();
        }
        return sb;
    }

    public static void setKeyWordLink(TextView view, String text, String keyword, int color) {
        if (view != null) {
            view.setText(getKeyWordLinkStringBuilder(text, keyword, color));
        }
    }
}
