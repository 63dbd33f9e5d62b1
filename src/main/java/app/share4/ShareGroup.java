/*
 * Opens the mini-program screen for a group.
 */
package app.share4;

import com.melsanor.course.common.share.MiniProgramActivity;
import com.melsanor.model.GroupData;

/** 加入分享组 */
public class ShareGroup extends ShareAction {

    public GroupData group;

    @Override
    public void share() {
        // Without a group set, share() does nothing.
        if (group == null) {
            return;
        }
        MiniProgramActivity.Companion.launch(activity, group);
    }

    public ShareGroup setGroup(GroupData group) {
        this.group = group;
        return this;
    }
}
