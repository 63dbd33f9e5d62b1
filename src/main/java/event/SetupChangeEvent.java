package event;

import com.melsanor.model.Enroll;
import com.melsanor.model.GroupInfo;

/**
 * Settings were saved: kind "enroll" carries the enroll, kind "group" the course info (and
 * whether its access permission applies to all its sessions).
 */
public class SetupChangeEvent {
    public final String kind;
    public Enroll enroll;
    public GroupInfo groupInfo;
    private boolean applyToAll;

    public SetupChangeEvent(Enroll enroll) {
        this.kind = "enroll";
        this.enroll = enroll;
    }

    public SetupChangeEvent(GroupInfo groupInfo, boolean applyToAll) {
        this.kind = "group";
        this.groupInfo = groupInfo;
        this.applyToAll = applyToAll;
    }

    public boolean isApplyToAll() {
        return applyToAll;
    }
}
