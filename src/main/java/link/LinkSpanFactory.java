package link;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.melsanor.activity.web.activity.UmuWebActivity;

/**
 * The "know more" link of the free version's 30-people limit banner: the explaining article,
 * in the sub colour without underline (as the course page's limit notice shows it).
 */
public class LinkSpanFactory {
    static final String KNOW_MORE_URL = "https://m.learning.example/session/article/2SDIO554e";

    public static ClickableSpan create(Context context) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new UmuWebActivity.WebActivityBuilder(XApplication.getInstance().getTopActivity(), KNOW_MORE_URL).open();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.SubColor));
                ds.setUnderlineText(false);
            }
        };
    }
}
