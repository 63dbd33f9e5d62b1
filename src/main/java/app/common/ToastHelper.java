package app.common;

import android.app.Activity;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.business.common.R;

import app.dialog3.ActivityResolver;

/**
 * Toast convenience helpers.
 */
public abstract class ToastHelper {

    public static void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String message, int duration) {
        View layout = LayoutInflater.from(XApplication.getTopContext())
                .inflate(R.layout.view_custom_toast_layout, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(message);
        ToastUtil.showText(message, layout, duration);
    }

    /**
     * Shows the trimmed message with an icon. With no container it goes through ToastUtil. In a
     * RelativeLayout or FrameLayout it is added as a centered child. Any other container gets an
     * overlay in the activity's content frame over the container's screen position. Duration is in
     * milliseconds, defaulting to 4000.
     */
    public static void showToastWithIcon(String message, View container, Integer Duration) {
        // context: the container's activity, else the top activity (may be null);
        // context2: that activity, else the application
        ContextWrapper context = container != null
                ? ActivityResolver.resolve(container.getContext())
                : null;
        ContextWrapper context2 = context;
        if (context == null) {
            XApplication application = XApplication.getInstance();
            Activity topActivity = application.getTopActivity();
            context = topActivity;
            context2 = topActivity != null ? topActivity : application;
        }
        // Null, empty or whitespace-only messages show nothing.
        if (message == null) {
            return;
        }
        String text = message.trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // context2 falls back to the application, so inflation still has a context when no
        // activity is found.
        View inflate = LayoutInflater.from(context2).inflate(R.layout.view_toast_with_icon, null);
        ((TextView) inflate.findViewById(R.id.tv_toast)).setText(text);
        if (container == null) {
            ToastUtil.showText(text, inflate);
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams = layoutParams2;
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.gravity = Gravity.CENTER;
            layoutParams = layoutParams3;
        }
        if (layoutParams != null) {
            inflate.setLayoutParams(layoutParams);
            ((ViewGroup) container).addView(inflate);
            // The child removes itself after the delay; a null Duration means 4000 ms.
            container.postDelayed(() -> ((ViewGroup) container).removeView(inflate),
                    Duration == null ? 4000L : Duration.intValue());
            return;
        }
        // The overlay path needs an activity window; without one nothing is shown.
        if (context != null) {
            FrameLayout root = (FrameLayout) ((Activity) context).getWindow().findViewById(android.R.id.content);
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            int[] rootLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            FrameLayout frameLayout = new FrameLayout(context2);
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.gravity = Gravity.CENTER;
            frameLayout.addView(inflate, layoutParams5);
            // The container's screen location is read before this post, and its measured size when
            // the post runs.
            root.post(() -> {
                FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(
                        container.getMeasuredWidth(), container.getMeasuredHeight());
                // Start and top margins place the overlay over the container, relative to the content frame.
                layoutParams6.setMarginStart(location[0] - rootLocation[0]);
                layoutParams6.topMargin = location[1] - rootLocation[1];
                root.addView(frameLayout, layoutParams6);
                root.postDelayed(() -> root.removeView(frameLayout),
                        Duration == null ? 4000L : Duration.intValue());
            });
        }
    }

    /** The custom toast, shown short at the given gravity (e.g. Gravity.CENTER). */
    public static void showToastWithGravity(String message, int gravity) {
        View layout = LayoutInflater.from(XApplication.getTopContext())
                .inflate(R.layout.view_custom_toast_layout, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(message);
        ToastUtil.showText(message, layout, gravity);
    }
}
