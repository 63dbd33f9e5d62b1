/*
 * Callback interface that receives a GroupData object once it is obtained.
 */
package com.melsanor.constants;

import com.melsanor.model.GroupData;

public interface GroupDataListener {

    /*获取到数据*/
    void onGroupData(GroupData groupData);
}
