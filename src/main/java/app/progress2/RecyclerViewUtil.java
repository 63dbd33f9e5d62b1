package app.progress2;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List set-up shared by pages: item change animations on or off (off stops items blinking when they
 * are updated in place) and the list's own scrolling inside a scrolling parent.
 */
public final class RecyclerViewUtil {

    private RecyclerViewUtil() {
    }

    public static void setup(RecyclerView recyclerView, boolean animate) {
        setAnimationsEnabled(recyclerView, animate);
    }

    public static void setAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(enabled ? new DefaultItemAnimator() : null);
        }
    }

    public static void setAnimationEnabled(RecyclerView recyclerView, boolean enabled) {
        setAnimationsEnabled(recyclerView, enabled);
    }

    /** With false the list leaves scrolling to its parent (nested scrolling off). */
    public static void setScrollEnabled(RecyclerView recyclerView, boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }
}
