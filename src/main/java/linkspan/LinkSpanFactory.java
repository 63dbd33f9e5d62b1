package linkspan;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.melsanor.util.NavigationUtil;

/**
 * The "renew now" link in the home page's expiry notice: text in the given colour that opens the
 * upgrade contact page (NavigationUtil.goContactUpgrade) from the activity showing it.
 */
public final class LinkSpanFactory {

    private LinkSpanFactory() {
    }

    public static ClickableSpan createSpan(Activity activity, int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Without an activity (a context that wraps none) there is nothing to open from.
                if (activity != null) {
                    NavigationUtil.goContactUpgrade(activity);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
    }
}
