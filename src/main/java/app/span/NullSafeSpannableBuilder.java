/*
 * SpannableStringBuilder that turns a null initial text into an empty string and ignores null
 * passed to append(CharSequence), returning itself so chained calls continue.
 */
package app.span;

import android.text.SpannableStringBuilder;

public class NullSafeSpannableBuilder extends SpannableStringBuilder {
    public NullSafeSpannableBuilder() {

    }

    public NullSafeSpannableBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }


    @Override
    public SpannableStringBuilder append(CharSequence text) {
        if (text == null) {
            return this;
        }
        return super.append(text);
    }
}
