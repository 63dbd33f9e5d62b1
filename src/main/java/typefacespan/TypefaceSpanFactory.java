/*
 * Wraps a Typeface in a TypefaceSpan through the constructor that takes a Typeface, which needs
 * Android API 28.
 */
package typefacespan;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public abstract class TypefaceSpanFactory {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
