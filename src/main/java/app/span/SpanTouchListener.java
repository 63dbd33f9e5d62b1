/*
 * Touch listener for a TextView that turns a short, nearly stationary tap into a call on the first
 * SpanClickListener span under the finger. ACTION_DOWN stores the time and position, and ACTION_UP
 * checks against them before hit-testing the text layout.
 */
package app.span;

import android.text.Layout;
import android.text.SpannedString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {

    public float downX;
    public float downY;
    public long downTime = 0L;

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                // Consuming DOWN keeps the later UP coming to this listener.
                return true;
            case MotionEvent.ACTION_UP:

                // Only a short tap without much movement counts as a click
                if (System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()) {
                    return false;
                }

                float dx = downX - event.getX();
                float dy = downY - event.getY();
                // A squared distance over 50 px² rejects the tap: a 6px,6px drift gives 72 and
                // fails, while 5px,5px gives exactly 50 and passes.
                if (dx * dx + dy * dy > 50.f) {
                    return false;
                }

                break;
            default:
                return true;
        }



        TextView mainTV = ((TextView) v);
        CharSequence orgText = mainTV.getText();
        // Only text held as a SpannedString is hit-tested; any other text still reports the event
        // as consumed.
        if (orgText instanceof SpannedString) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates become layout coordinates by removing the padding and adding the
            // scroll, before the line and character offset are looked up.
            x -= mainTV.getTotalPaddingLeft();
            y -= mainTV.getTotalPaddingTop();
            x += mainTV.getScrollX();
            y += mainTV.getScrollY();

            Layout layout = mainTV.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            SpannedString span = (SpannedString) orgText;

            SpanClickListener[] clickSpan = span.getSpans(off, off, SpanClickListener.class);
            if (clickSpan.length != 0) {
                clickSpan[0].onClick(mainTV);
                return true;
            }
        }
        return true;
    }
}
