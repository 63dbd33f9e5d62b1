/*
 * Builds a shareable leaderboard page for a course group and shares a screenshot of it.
 * onIntentEvent reads the board type and the list of scores from the intent and takes the group
 * data from CacheHolder under "large_data_id". It finishes the activity when the group data or its
 * group info is missing. initData needs both the widgets bound in initView and these fields. It
 * fills the title, the creator's avatar and name, the board label and the QR code, then adds one
 * CourseLeaderboardItem row per score. On a configuration change onDestroy stores groupData back
 * under the same id, so the recreated activity can take it again.
 */
package com.melsanor.activity.expand.preview;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.adapter.item.CourseLeaderboardItem;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.StudentIntegral;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.ClickThrottle;

import app.source.AuthGatewayFactory;

import app.sharemenu.ShareSheet;

public class CourseLeaderboardPreviewActivity extends BaseActivity {
    /**
     * Comes from CacheHolder by id rather than from the intent extras.
     */
    public GroupData groupData;
    /**
     * This is a raw list of parcelables, and initData casts each element to StudentIntegral.
     */
    public ArrayList  integralList;
    public String groupId;
    /**
     * onIntentEvent defaults this to 1 when the extra is absent.
     */
    public int boardType;

    // region widget
    public TextView titleView;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    public TextView boardTypeView;
    public LinearLayout bodyLayout;
    public ImageView qrCodeView;
    //endregion

    @Override
    public void initData() {
        // initData relies on groupData having been set by onIntentEvent.
        GroupInfo groupInfo = groupData.groupInfo;
        if (groupInfo != null) {
            titleView.setText(groupInfo.groupTitle);
        }

        List<CooperateMember> cooperatorList = groupData.cooperator_list;
        if (cooperatorList != null && !cooperatorList.isEmpty()) {
            CooperateMember creator = null;
            // Only the first creator found is used; if there is none, the avatar and name keep
            // their layout defaults.
            for (CooperateMember member : cooperatorList) {
                if (member.isCreator()) {
                    creator = member;
                    break;
                }
            }
            if (creator != null) {
                avatarLayout.setAvatarWithLevel(creator.getImageUrl(), creator.getLevel(), creator.isShowAchievement());
                nameLayout.setName(creator.getName());
                nameLayout.setIconResourceIf(creator.getMedalRId(), creator.isShowAchievement());
            }
        }

        boardTypeView.setText(ConstantDisplayUtil.getBoardLabel(boardType));

        if (groupInfo != null) {
            // 绘制二维码
            AuthGatewayFactory.create().display(activity, groupInfo.shareQrc, qrCodeView);
        }

        // 绘制数据
        if (integralList != null) {
            // Rows are appended in list order, and the index is passed as the position; the third
            // score binds with i = 2.
            for (int i = 0; i < integralList.size(); i++) {
                CourseLeaderboardItem item = new CourseLeaderboardItem(bodyLayout, groupId, false, false, true, boardType);
                StudentIntegral integral = (StudentIntegral) integralList.get(i);
                item.bind(i, integral);
                bodyLayout.addView(item.itemView);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        //设置为活动栏
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        //设置为true才会显示一个返回按钮
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(com.melsanor.i18n.R.string.tiny_data_scores));

        TextView tvTitle = findViewById(R.id.tiny_data_scores);
        tvTitle.setText(getString(com.melsanor.i18n.R.string.tiny_data_scores));
        TextView tvHint = findViewById(R.id.leaderboard_qr_code_title);
        tvHint.setText(getString(com.melsanor.i18n.R.string.leaderboard_qr_code_title));


        titleView = findViewById(R.id.tv_title);
        avatarLayout = findViewById(R.id.iv_avatar);
        nameLayout = findViewById(R.id.tv_name);
        boardTypeView = findViewById(R.id.tv_board_type);
        bodyLayout = findViewById(R.id.ll_body);
        qrCodeView = findViewById(R.id.iv_group_qr_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_course_leaderboard);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        menu.findItem(R.id.menu_share).setTitle(getString(com.melsanor.i18n.R.string.share));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only for a configuration change, when the activity is recreated and will take the data
        // again under the same id; a normal destroy puts nothing back.
        if (isChangingConfigurations()) {
            Intent intent = getIntent();
            // The id must match the one read in onIntentEvent; both default to 0.
            int dataId = intent.getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(dataId, groupData);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        boardType = intent.getIntExtra("boardType", 1);
        integralList = intent.getParcelableArrayListExtra("integral");

        int dataId = intent.getIntExtra("large_data_id", 0);
        // A cache miss, such as an id with nothing stored, makes the activity finish.
        groupData = CacheHolder.getInstance().takeGroupData(dataId);
        if (groupData == null) {
            finish();
            return;
        }
        GroupInfo groupInfo = groupData.groupInfo;
        if (groupInfo == null) {
            finish();
            return;
        }
        groupId = groupInfo.groupId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_share
                && ClickThrottle.allow(CourseLeaderboardPreviewActivity.class, 1000)) {
            // The screenshot covers the ll_share view; a null capture opens no share sheet.
            Bitmap bitmap = ImageUtil2.captureView(findViewById(R.id.ll_share));
            if (bitmap != null) {
                ShareSheet.ShareSheetBuilder builder = new ShareSheet.ShareSheetBuilder(activity, 2)
                        .cnOnly(true)
                        .sourceType(109)
                        .bitmap(bitmap);
                builder.build();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
