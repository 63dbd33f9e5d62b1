package badge;

import android.view.View;
import android.widget.TextView;

/**
 * An unread badge: hidden at zero, the count otherwise, "99+" above 99.
 */
public final class UnreadBadgeHelper {

    private UnreadBadgeHelper() {
    }

    public static String countText(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** The badge is the text view itself. */
    public static void showCount(int count, TextView badgeView) {
        if (badgeView == null) {
            return;
        }
        if (count > 0) {
            badgeView.setText(countText(count));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /** The badge is the container holding the text view; the container shows or hides. */
    public static void updateUnreadBadge(int count, TextView countView, View container) {
        if (countView != null && count > 0) {
            countView.setText(countText(count));
        }
        if (container != null) {
            container.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
