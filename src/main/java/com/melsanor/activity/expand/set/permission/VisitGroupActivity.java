/*
 * Group visibility screen built on the shared base, which it calls with the type "group". It
 * narrows the option list. For a group the cache marks as outer, the open option is disabled. When
 * autoOpen is set, the close option is removed. Clicking code 3 opens the assign screen, and back
 * always returns the current pick.
 */
package com.melsanor.activity.expand.set.permission;

import android.content.Intent;

import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.SelectBean;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.GroupDataCache;

import selection.SelectAdapter;

import java.util.List;

/**
 * 分组可见性
 */
public class VisitGroupActivity extends VisitBaseActivity implements SelectAdapter.ItemClickCallback {

    /**
     * From the autoOpen extra; when true, buildSelectBeans drops the close option.
     */
    public boolean autoOpen;
    /**
     * Taken from the Activity's own Intent; the same id goes into both id slots of the assign
     * screen.
     */
    public String groupId2;

    @Override
    public void fetchPermissionOptions() {
        requestPermissionOptions(groupId2, "group");
    }

    @Override
    public void initData() {
        super.initData();
        // Needs the adapter that super.initData creates.
        adapter.setItemClickCallback(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        groupId2 = getIntent().getStringExtra("group_id");
        autoOpen = intent.getBooleanExtra("autoOpen", false);
    }

    @Override
    public void handleBack() {
        finishWithResult();
    }

    @Override
    public void onSelectionChanged(int selectedType) {
        // 无障碍播报选项被变更
        int strRes = 0;
        // Codes outside 0 to 3 leave the state text unchanged.
        switch (selectedType) {
            case 0: {
                strRes = R.string.accessibility_group_close;
                break;
            }
            case 1: {
                strRes = R.string.accessibility_group_open;
                break;
            }
            case 2: {
                strRes = R.string.accessibility_group_enterprise_open;
                break;
            }
            case 3: {
                strRes = TeacherUtil.isEnterprise()
                        ? R.string.accessibility_group_visible_to_designated_enterprise_users
                        : R.string.accessibility_group_visible_to_designated_users;
                break;
            }
            default:
                break;
        }
        if (strRes != 0) {
            permissionStateView.setText(getString(strRes));
        }
    }

    @Override
    public void onItemClicked(int selectedType) {
        if (selectedType == 3) {
            NavigationUtil.goAssignSet(activity, groupId2, groupId2, "group", requestCode);
        }
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public List<SelectBean> buildSelectBeans(List<Integer> permissionCodes) {
        // super returns null when there are no codes, so both filters below check beans for null.
        List<SelectBean> beans = super.buildSelectBeans(permissionCodes);
        // 外部成员身份不能调整为公开
        GroupData group = GroupDataCache.findCachedGroup(groupId2);
        // A group missing from the cache counts as not outer, so nothing is disabled.
        boolean outerGroup = group != null && group.groupInfo != null && group.groupInfo.isOuter();
        if (outerGroup && beans != null) {
            for (SelectBean bean : beans) {
                // The loop stops at the first bean with code 1.
                if (1 == bean.type) {
                    bean.enable = false;
                    break;
                }
            }
        }
        // Removes only the first code-0 bean; the break also avoids index shifts after the
        // removal.
        if (autoOpen && beans != null) {
            //自动公开时，移除关闭选项不显示
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).type == 0) {
                    beans.remove(i);
                    break;
                }
            }
        }
        return beans;
    }
}
