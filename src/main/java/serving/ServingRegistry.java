/*
 * Holds, for one group id, a concurrent map from serving name to ServingInfo and a separate list.
 * putServing skips empty names and null entries. getServing logs a warning and returns null for an
 * empty name. The map and servingList are independent, so putServing never adds to the list.
 */
package serving;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServingRegistry {
    public String groupId;
    public final Map servings = new ConcurrentHashMap(16);
    public List servingList = new ArrayList(16);


    public ServingInfo getServing(String servingName) {
        if (TextUtils.isEmpty(servingName)) {
            Logger.w("Service", "In servings.getServing(String groupId), the groupId is Empty or null");
            return null;
        }
        return (ServingInfo) servings.get(servingName);
    }

    public List getServingList() {
        return servingList;
    }


    public void putServing(String groupName, ServingInfo serving) {
        if (!(TextUtils.isEmpty(groupName) || (serving == null))) {
            // Putting the same name again replaces the earlier ServingInfo.
            servings.put(groupName, serving);
        }
    }

    public void setServingList(List servingList) {
        this.servingList = servingList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void removeServing(String groupName) {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
