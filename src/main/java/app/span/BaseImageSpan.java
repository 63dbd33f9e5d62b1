/*
 * Abstract ImageSpan that also receives taps through SpanClickListener, passing drawable and
 * vertical alignment straight to ImageSpan.
 */
package app.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public abstract class BaseImageSpan extends ImageSpan implements SpanClickListener {
    
    public BaseImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }


}
