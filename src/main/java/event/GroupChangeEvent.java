package event;

import com.melsanor.model.GroupData;

/**
 * A course's data changed; action 2 means the course is gone and its pages close.
 */
public class GroupChangeEvent {
    public final GroupData groupData;
    public final int action;

    public GroupChangeEvent(GroupData groupData, int action) {
        this.groupData = groupData;
        this.action = action;
    }
}
