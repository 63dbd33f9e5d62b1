/*
 * Source of a data list, its group data, and whether that data is grouped.
 */
package selection;

import com.melsanor.model.GroupData;

import java.util.List;

/**
 * 获取群组数据接口
 */
public interface GroupDataProvider {

    boolean isGrouped();

    List getData();

    GroupData getGroupData();
}
