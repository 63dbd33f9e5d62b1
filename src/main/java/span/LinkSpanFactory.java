package span;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.melsanor.util.NavigationUtil;

/**
 * The spans of the version-expiry notices: a coloured run of text, and a link that opens the
 * renewal (upgrade contact) page.
 */
public final class LinkSpanFactory {

    private LinkSpanFactory() {
    }

    public static CharacterStyle colorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    /** An underlined link in the text's link colour; a tap opens the renewal page over the activity. */
    public static CharacterStyle linkSpan(final Activity activity) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openRenewPage(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
    }

    public static void openRenewPage(Activity activity) {
        NavigationUtil.goContactUpgrade(activity);
    }
}
