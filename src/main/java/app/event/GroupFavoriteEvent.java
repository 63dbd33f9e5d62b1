package app.event;

import com.melsanor.model.GroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFavoriteEvent implements Serializable {
    public GroupInfo groupInfo;
    public String isFavorite;
}
