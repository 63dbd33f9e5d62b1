/*
 * Class visibility screen: it gives the shared loader the class id and the type "class", shows the
 * new choice in the state text, and opens the assign screen when code 3 is clicked. When that
 * screen returns a positive result, the base class closes this one with the current pick.
 */
package com.melsanor.activity.expand.set.permission;

import android.content.Intent;

import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;

import selection.SelectAdapter;

/**
 * 班级可见性
 */
public class VisitClazzActivity extends VisitBaseActivity implements SelectAdapter.ItemClickCallback {

    /**
     * Read from clazz_id; used both for the fetch and for the assign screen.
     */
    public String classId;

    @Override
    public void fetchPermissionOptions() {
        requestPermissionOptions(classId, "class");
    }

    @Override
    public void initData() {
        super.initData();
        // Must come after super.initData, which creates the adapter.
        adapter.setItemClickCallback(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        classId = intent.getStringExtra("clazz_id");
    }

    @Override
    public void handleBack() {
        finishWithResult();
    }

    /**
     * Codes outside 0 to 3 leave strRes at 0, so the state text keeps its old value.
     */
    @Override
    public void onSelectionChanged(int selectedType) {
        // 无障碍播报选项被变更
        int strRes = 0;
        switch (selectedType) {
            case 0: {
                strRes = R.string.accessibility_class_close;
                break;
            }
            case 1: {
                strRes = R.string.accessibility_class_open;
                break;
            }
            case 2: {
                strRes = R.string.accessibility_class_enterprise_open;
                break;
            }
            case 3: {
                strRes = TeacherUtil.isEnterprise()
                        ? R.string.accessibility_class_visible_to_designated_enterprise_users
                        : R.string.accessibility_class_visible_to_designated_users;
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
            // No group id is passed for a class.
            NavigationUtil.goAssignSet(activity, null, classId, "class", requestCode);
        }
    }
}
