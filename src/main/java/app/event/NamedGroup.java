/*
 * Pairs a GroupInfo with a name, taking group first in the constructor; isValid returns whatever
 * AiSubtitleCheck.check reports for name.
 */
package app.event;

import com.melsanor.model.GroupInfo;

import util.AiSubtitleCheck;

public class NamedGroup {
    public String name;
    public GroupInfo group;

    public NamedGroup(GroupInfo group, String name) {
        this.name = name;
        this.group = group;
    }

    public boolean isValid() {
        return AiSubtitleCheck.check(name);
    }
}
