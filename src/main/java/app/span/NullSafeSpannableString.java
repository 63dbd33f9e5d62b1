/*
 * SpannableString that accepts a null source, storing an empty string instead.
 */
package app.span;

import android.text.SpannableString;

public class NullSafeSpannableString extends SpannableString {
    public NullSafeSpannableString(CharSequence source) {
        super(source == null ? "" : source);
    }
}
