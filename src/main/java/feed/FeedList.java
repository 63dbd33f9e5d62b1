package feed;

import com.melsanor.mitaren.common.model.FollowingContentManager;
import com.melsanor.mitaren.common.model.FollowingContentType;

/**
 * The courses a department follows on its board: the following list of the COURSE type.
 */
public class FeedList extends FollowingContentManager {
    public FeedList() {
        super(FollowingContentType.COURSE);
    }
}
