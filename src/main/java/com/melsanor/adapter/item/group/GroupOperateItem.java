/*
 * Binds the grid of management shortcuts for a group: data overview, student rank, cooperation,
 * classes, remind-all, study data, certificates, permissions and settings. One click handler
 * routes each tile by view id to a screen, a routed service or a dialog, using the bound GroupData
 * or its groupInfo. bindData only runs the permission dispatch, which hides either the settings
 * tile or the certificate, permission and settings tiles. The remind counts and the certificate
 * checker are pushed in separately through setters and read at click time.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.course.display.certificate.CertificateBrowseActivity;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.course.datavisual.home.CourseDataVisualHomeActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.ActivityNavigator;

import app.dialog3.DialogHelper;

import app.callbacks.AppActions;

import certificate.CertificateInfo;

import app.ui.helper.CooperationPermission;

public class GroupOperateItem extends Item<GroupData> implements View.OnClickListener {
    /**
     * May stay null; the certificate screen then opens with both its theme flag and its
     * display-style flag false.
     */
    public CertificateInfo permissionChecker;
    /**
     * remindCount gates the remind-all tile and picks its icon. remindTotal is passed to the
     * remind screen or, when the count is zero, shown in the explanation dialog.
     */
    public int remindCount, remindTotal;
    public ImageView remindIcon;
    public View permissionLayout, settingLayout, certificateLayout;

    public GroupOperateItem(ViewGroup parent) {
        super(R.layout.adapter_group_operate, parent);
    }

    @Override
    public void bindListeners(Context context) {
        findViewById(R.id.ll_data_visual).setOnClickListener(this);
        findViewById(R.id.ll_student_rank).setOnClickListener(this);
        findViewById(R.id.ll_cooperate).setOnClickListener(this);
        findViewById(R.id.ll_clazz).setOnClickListener(this);
        findViewById(R.id.ll_all_remind).setOnClickListener(this);
        findViewById(R.id.ll_study_data).setOnClickListener(this);
        findViewById(R.id.ll_certificate).setOnClickListener(this);
        findViewById(R.id.ll_permission).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_data_visual) {
            CourseDataVisualHomeActivity.Companion.launch(activity, data); // 数据概览
        } else if (id == R.id.ll_student_rank) {
            ActivityNavigator.goStudentRank(activity, data); // 学生排名
        } else if (id == R.id.ll_cooperate) {
            ActivityNavigator.goGroupCooperate(activity, data.groupInfo.groupId, data.groupInfo.type); // 协作
        } else if (id == R.id.ll_clazz) {
            ActivityNavigator.goGroupClazz(activity, data.groupInfo.groupId); // 分班
        } else if (id == R.id.ll_all_remind) {
            // With no pending count the tile does not navigate and shows a one-button message
            // instead; for example, remindCount 0 and remindTotal 12 shows the no-count text
            // formatted with 12.
            if (remindCount > 0) {
                ActivityNavigator.goAllRemind(activity, data.groupInfo.groupId, data.groupInfo.groupTitle, remindTotal); // 全体提醒
            } else {
                DialogHelper.showMessage(activity, "", XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_title_all_remind_no_count, remindTotal), XApplication.getTopContext().getString(com.melsanor.i18n.R.string.iknow));
            }
        } else if (id == R.id.ll_study_data) {
            Router.getService(AppActions.class).openPage(activity, data.groupInfo); // 打开学习数据
        } else if (id == R.id.ll_certificate) {
            GroupInfo groupInfo = data.groupInfo;
            if (groupInfo != null) { // 证书列表
                // Certificates count as open unless setup explicitly sets openCertificate to a
                // value other than 1; a missing setup or a null flag both mean open. The null
                // checks come first so the Integer is never unboxed while null.
                boolean open = groupInfo.setup == null || groupInfo.setup.openCertificate == null || groupInfo.setup.openCertificate == 1;
                // The theme check receives the bound groupInfo and false; both flags short-circuit
                // to false when no checker was set.
                CertificateBrowseActivity.start(activity, groupInfo.groupId, open,
                        permissionChecker != null && permissionChecker.shouldApplyTheme(data.groupInfo, false),
                        permissionChecker != null && permissionChecker.isDisplayStyleTwo());
            }
        } else if (id == R.id.ll_permission) {
            ActivityNavigator.goGroupPermission(activity, data);
        } else if (id == R.id.ll_setting) {
            ActivityNavigator.goGroupSetting(activity, data.groupInfo.groupId);
        }
    }

    @Override
    public void initViews() {
        remindIcon = findViewById(R.id.iv_group_remind);
        permissionLayout = findViewById(R.id.ll_permission);
        settingLayout = findViewById(R.id.ll_setting);
        certificateLayout = findViewById(R.id.ll_certificate);
        ((TextView) findViewById(R.id.all_student_title)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.all_student_title));
        ((TextView) findViewById(R.id.study_large_data_short)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.study_large_data_short));
        ((TextView) findViewById(R.id.group_certificate)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_certificate));
        ((TextView) findViewById(R.id.group_clazz)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_clazz));
        ((TextView) findViewById(R.id.all_remind)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.all_remind));
        ((TextView) findViewById(R.id.group_cooperate)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_cooperate));
        ((TextView) findViewById(R.id.tv_permission)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.permission_set_in_menu));
        ((TextView) findViewById(R.id.more_settings)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.more_settings));
        ((TextView) findViewById(R.id.tv_study_data)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.study_data));
    }

    @Override
    public void bindData(int position, GroupData data) {
        // The first two dispatch outcomes keep every tile. The third hides only settings, and the
        // fourth hides certificate, permission and settings.
        CooperationPermission.dispatchByGroupData(data,
                () -> {

                },
                () -> {

                },
                this::hideSettingLayout,
                this::hideCertificateAndPermission);
    }

    public void setRemindCounts(int remindCount, int remindTotal) {
        this.remindCount = remindCount;
        this.remindTotal = remindTotal;
        // Needs initViews to have run, since it writes to remindIcon; any count of zero or less
        // shows the disabled icon.
        remindIcon.setImageResource(remindCount > 0 ? R.drawable.ic_group_remind : R.drawable.ic_group_remind_disable);
    }

    public void setPermissionChecker(CertificateInfo permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    private void hideSettingLayout() {
        // INVISIBLE keeps the tile's space in the grid, so the other tiles do not shift.
        settingLayout.setVisibility(View.INVISIBLE);
    }

    private void hideCertificateAndPermission() {
        certificateLayout.setVisibility(View.GONE);
        // Certificate and settings are removed from the layout while permission keeps its space,
        // leaving a blank slot where it was.
        permissionLayout.setVisibility(View.INVISIBLE);
        settingLayout.setVisibility(View.GONE);
    }
}
