package app.dialog3;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Lays out a TextView's text at a given width, to count its lines or height before it is drawn.
 */
public final class TextLayoutHelper {

    private TextLayoutHelper() {
    }

    public static StaticLayout createStaticLayout(TextView textView, int width) {
        CharSequence text = textView.getText();
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), Math.max(0, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
    }

    public static StaticLayout buildStaticLayout(TextView textView, int width) {
        return createStaticLayout(textView, width);
    }
}
