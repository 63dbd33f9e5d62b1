/*
 * Builds request parameters for a group draft. Each setter returns this for chaining, and toMap
 * writes the four fields under snake_case keys into a new HashMap. Unset fields appear as null
 * values, which HashMap accepts.
 */
package app.params;

import java.util.HashMap;
import java.util.Map;

import request.ParamsProvider;

public class GroupDraftParams implements ParamsProvider {
    public String parentId;
    public String groupType;
    public String elementId;
    public String draftStatus;

    @Override
    public Map toMap() {
        HashMap<String, Object> params = new HashMap();
        // groupType is stored under "g_group_type", not "group_type".
        params.put("g_group_type", this.groupType);
        params.put("parent_id", this.parentId);
        params.put("element_id", this.elementId);
        params.put("draft_status", this.draftStatus);
        return params;
    }

    public GroupDraftParams setDraftStatus(String draftStatus) {
        this.draftStatus = draftStatus;
        return this;
    }

    public GroupDraftParams setElementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    public GroupDraftParams setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public GroupDraftParams setGroupType(String groupType) {
        this.groupType = groupType;
        return this;
    }
}
