package feedmodel;

import com.melsanor.mitaren.common.model.FollowingContent;

import java.io.Serializable;

/**
 * One item of a following feed (a content that a department follows): ids, title, link, its
 * count and place in the list (texts of numbers), and whether it is shown. Its id and objId are
 * FollowingContent's (the server's "id" and "obj_id").
 */
public class FeedData extends FollowingContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String url;
    public String count;
    public String index;
    /** "0" hides the item; anything else shows it. */
    public String visible;

    public String getCount() {
        return count;
    }

    public String getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return !"0".equals(visible);
    }
}
