/*
 * Shows short messages either as a ToastUtil toast with a custom inflated layout, or as a view
 * placed over a given container and removed after a delay. showToastWithIcon takes one of three
 * routes. With no container it shows a toast; a RelativeLayout or FrameLayout container gets a
 * centered child; any other container gets a FrameLayout overlay added to the activity's content
 * frame at the container's position and size.
 */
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

    /**
     * The layout is inflated against XApplication.getTopContext(), and both the message and the
     * inflated view are passed to ToastUtil.showText.
     */
    public static void showToastWithDuration(String message, int duration) {
        View layout = LayoutInflater.from(XApplication.getTopContext())
                .inflate(R.layout.view_custom_toast_layout, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(message);
        ToastUtil.showText(message, layout, duration);
    }

    public static void showToastWithIcon(String message, View container, Integer durationMs) {
        // activity: the container's activity, else the top activity (may be null);
        // context: that activity, else the application
        ContextWrapper activity = container != null
                ? ActivityResolver.resolve(container.getContext())
                : null;
        ContextWrapper context = activity;
        if (activity == null) {
            XApplication application = XApplication.getInstance();
            Activity topActivity = application.getTopActivity();
            activity = topActivity;
            context = topActivity != null ? topActivity : application;
        }
        // A null message, or one that is only whitespace, shows nothing; the trimmed text is what
        // gets displayed. The activity and context are already resolved before this check.
        if (message == null) {
            return;
        }
        String text = message.trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // context falls back to the application, so inflation still has a context when no
        // activity is found.
        View toastView = LayoutInflater.from(context).inflate(R.layout.view_toast_with_icon, null);
        ((TextView) toastView.findViewById(R.id.tv_toast)).setText(text);
        if (container == null) {
            ToastUtil.showText(text, toastView);
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = null;
        // Only RelativeLayout and FrameLayout get centering layout params. For any other
        // container, layoutParams stays null and the overlay route below is used.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams = relativeParams;
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.CENTER;
            layoutParams = frameParams;
        }
        if (layoutParams != null) {
            toastView.setLayoutParams(layoutParams);
            ((ViewGroup) container).addView(toastView);
            // The child removes itself after the delay; a null durationMs means 4000 ms.
            container.postDelayed(() -> ((ViewGroup) container).removeView(toastView),
                    durationMs == null ? 4000L : durationMs.intValue());
            return;
        }
        // With another container type and no activity found, nothing is shown.
        if (activity != null) {
            // The content view is cast to FrameLayout. The screen positions of the container and
            // the root are read now, before the post.
            FrameLayout root = (FrameLayout) ((Activity) activity).getWindow().findViewById(android.R.id.content);
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            int[] rootLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerParams.gravity = Gravity.CENTER;
            frameLayout.addView(toastView, centerParams);
            // The overlay is added in a posted runnable, which reads the container's measured
            // width and height when it runs. For a container at screen (100, 400) and a content
            // frame at (0, 80), the margins are 100 and 320.
            root.post(() -> {
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                        container.getMeasuredWidth(), container.getMeasuredHeight());
                // Start and top margins place the overlay over the container, relative to the content frame.
                overlayParams.setMarginStart(location[0] - rootLocation[0]);
                overlayParams.topMargin = location[1] - rootLocation[1];
                root.addView(frameLayout, overlayParams);
                // The overlay is removed after the same delay the child route uses.
                root.postDelayed(() -> root.removeView(frameLayout),
                        durationMs == null ? 4000L : durationMs.intValue());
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
