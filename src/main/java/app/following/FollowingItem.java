/*
 * Immutable holder for one followed entry: whether it is enabled, its content type, its content id
 * and its title, all set once in the constructor.
 */
package app.following;

import com.melsanor.mitaren.common.model.FollowingContentType;

public class FollowingItem {
    public final boolean enabled;
    public final FollowingContentType type;
    public final String contentId;
    public final String title;

    public FollowingItem(boolean enabled, FollowingContentType type, String contentId, String title) {
        this.enabled = enabled;
        this.type = type;
        this.contentId = contentId;
        this.title = title;
    }
}
