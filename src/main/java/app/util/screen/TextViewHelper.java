package app.util.screen;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Small helpers for TextViews of the answer lists.
 */
public abstract class TextViewHelper {

    /** Shows at most maxLines lines of textView's text, cut off with an ellipsis at the end. */
    public static void limitMaxLines(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
