package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the activity behind a context, and measures or makes the plain views that lists and dialogs need.
 */
public final class ActivityResolver {

    private ActivityResolver() {
    }

    /** The activity that the context is, or wraps; null when there is none. */
    public static Activity resolve(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return resolve(context);
    }

    public static Activity findActivity(Context context) {
        return resolve(context);
    }

    public static Activity resolveActivity(Context context) {
        return resolve(context);
    }

    /** Height of the view measured at the screen's width, content wrapped. */
    public static int measureHeight(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int resolve(View view) {
        return measureHeight(view);
    }

    /** The laid-out height, or the measured one before layout. */
    public static int getViewHeight(View view) {
        return view.getHeight() > 0 ? view.getHeight() : measureHeight(view);
    }

    /** A holder for a blank row of the given height in px. */
    public static RecyclerView.ViewHolder createSpaceHolder(Context context, int space) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public static RecyclerView.ViewHolder createViewHolder(@NonNull Context context, int height) {
        return createSpaceHolder(context, height);
    }

    /** Hides the navigation bar and goes full screen; it comes back on a swipe. */
    @SuppressWarnings("deprecation")
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** A full-screen container is about to fill the context's activity: its bars are hidden. */
    public static void prepare(Context context) {
        hideBottomUIMenu(resolve(context));
    }
}
