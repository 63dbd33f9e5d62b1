/*
 * Tracks notification tags in posting order in one process-wide list, and cancels the oldest
 * notifications once more than a given count are tracked.
 */
package app.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationTagStore {
    public final List<String> tags;

    public NotificationTagStore() {
        tags = new ArrayList<>();
    }

    public static NotificationTagStore getInstance() {
        // The nested holder class creates the instance on first access, since Java initialises a
        // class's statics on first use.
        return InstanceHolder.INSTANCE;
    }

    public void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        tags.add(tag);
    }

    public void removeTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        // Removes only the first equal tag; the notification itself is not cancelled.
        tags.remove(tag);
    }

    /**
     * With 12 tags and maxCount 10, trimCount is 2, so the two oldest tags are cancelled with id 0
     * and removed; at or below maxCount, nothing happens.
     */
    public void trimNotifications(Context context, int maxCount) {
        if (tags.size() > maxCount) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int trimCount = tags.size() - maxCount;
            for (int i = 0; i < trimCount; i++) {
                String first = tags.get(0);
                manager.cancel(first, 0);
                tags.remove(first);
            }
        }
    }

    public static abstract class InstanceHolder {
        public static final NotificationTagStore INSTANCE = new NotificationTagStore();
    }
}
