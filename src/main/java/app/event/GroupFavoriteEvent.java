package app.event;

import com.melsanor.model.GroupInfo;

/**
 * A course added to or removed from the favourites ("1" added).
 */
public class GroupFavoriteEvent {
    public final GroupInfo groupInfo;
    public final String isFavorite;

    public GroupFavoriteEvent(GroupInfo groupInfo, String isFavorite) {
        this.groupInfo = groupInfo;
        this.isFavorite = isFavorite;
    }
}
