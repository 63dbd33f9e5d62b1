package typography;

import android.util.AttributeSet;

/**
 * Reads the text style a view is declared with, so that text views can apply the style's font weight
 * (android:textFontWeight only takes effect through a typeface).
 */
public final class ButtonLogger {

    public static final ButtonLogger INSTANCE = new ButtonLogger();

    private static final int[] FONT_WEIGHT_ATTRS = {android.R.attr.textFontWeight};

    private ButtonLogger() {
    }

    /** The resource id of the XML "style" attribute, or null when there is none. */
    public Integer findStyleResId(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("style".equals(attrs.getAttributeName(i))) {
                int id = attrs.getAttributeResourceValue(i, 0);
                return id == 0 ? null : id;
            }
        }
        return null;
    }

    /** The attributes of a text style that set the font weight; null for no style. */
    public int[] getFontWeightAttrs(String styleName) {
        return styleName == null || styleName.isEmpty() ? null : FONT_WEIGHT_ATTRS.clone();
    }
}
