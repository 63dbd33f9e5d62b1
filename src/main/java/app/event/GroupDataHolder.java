/*
 * Holds one GroupData reference that stays public and reassignable.
 */
package app.event;

import com.melsanor.model.GroupData;

public class GroupDataHolder {
    public GroupData groupData;

    public GroupDataHolder(GroupData groupData) {
        this.groupData = groupData;
    }
}
