package app.event;

import com.melsanor.model.GroupInfo;

import java.util.List;
import java.util.Map;

public class GroupFavoriteEvent {
    public GroupInfo groupInfo;
    public String isFavorite;
}
