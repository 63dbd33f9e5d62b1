/*
 * Holds a group name and a set of serving names, read and written through plain getters and
 * setters.
 */
package serving;

import java.util.Set;

public class ServingGroup {
    public String groupName;
    public Set servingNames;


    public Set getServingNames() {
        return servingNames;
    }

    public void setServingNames(Set servingNames) {
        this.servingNames = servingNames;
    }

    public void removeServingName(String servingName) {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void removeGroupName(String groupName) {
    }
}
