/*
 * Callback for spans that react to a tap; SpanTouchListener calls the first one found at the
 * tapped offset.
 */
package app.span;

import android.view.View;

public interface SpanClickListener {
    void onClick(View v);
}
