package titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fills a page's own title bar (a RelativeLayout): a back arrow on the left, the title in the
 * middle and a text button on the right. The right button is enabled by the state "onFinish" and
 * disabled by any other state (e.g. "").
 */
public class TitleBarHelper {

    private TextView titleView;
    private TextView rightButton;

    public void setupTitleBar(Activity activity, RelativeLayout titleBar, String rightText,
                              View.OnClickListener onBack, View.OnClickListener onRight) {
        if (activity == null || titleBar == null) {
            return;
        }
        ImageView back = new ImageView(activity);
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        back.setOnClickListener(onBack);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(back, backParams);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, titleParams);

        rightButton = new TextView(activity);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(onRight);
        rightButton.setEnabled(false);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(rightButton, rightParams);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Sets the right button's text and enables it for the state "onFinish". */
    public void setRightButton(Activity activity, String text, String state) {
        if (activity == null || rightButton == null) {
            return;
        }
        rightButton.setText(text);
        boolean enabled = TextUtils.equals("onFinish", state);
        rightButton.setEnabled(enabled);
        rightButton.setAlpha(enabled ? 1f : 0.4f);
    }
}
