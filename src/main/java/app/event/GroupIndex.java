/*
 * Mutable pair of an int index and a GroupData reference, both public.
 */
package app.event;

import com.melsanor.model.GroupData;

public class GroupIndex {
    public int index;
    public GroupData group;

    public GroupIndex(int index, GroupData group) {
        this.index = index;
        this.group = group;
    }
}
