/*
 * Shared base for pages that edit a share title and description. onIntentEvent takes the group
 * data out of CacheHolder by the large_data_id extra and finishes the page when that data or its
 * group info is missing. During a configuration change, onDestroy puts the data back under the
 * same id so the recreated page can take it again. initData fills both fields with the subclass
 * defaults. Back and the Up button both go to saveOrExit, which closes the page when neither
 * trimmed field differs from its default and otherwise calls the subclass's saveShare.
 */
package com.melsanor.activity.expand.set.share;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.melsanor.R;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.PadLayoutUtil;

import app.dialog3.ClickThrottle;

public abstract class ShareBaseActivity extends BaseActivity {

    public EditText titleEdit;
    public EditText contentEdit;
    
    public String groupId;

    public GroupData shareData;

    public String groupTitle;

    /**
     * 子类需要实现，分享的内容
     * @return 返回内容
     */
    public abstract String getDefaultContent();

    /**
     * 子类需要实现，分享的标题
     * @return 返回标题
     */
    public abstract String getDefaultTitle();

    /**
     * 子类需要实现，页面标题
     * @return 返回标题
     */
    public abstract String getActionBarTitle();

    /**
     * 子类需要实现，保存分享信息
     */
    public abstract void saveShare();

    @Override
    public void initData() {
        // Both fields start from the defaults, and isChanged later compares the trimmed fields
        // against these same defaults.
        titleEdit.setText(getDefaultTitle());
        contentEdit.setText(getDefaultContent());
        EditTextUtil.setSelectionEnd(titleEdit);
    }

    @Override
    public void initListener() {
        onKeyBack(this::onExitKey);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getActionBarTitle());

        // 填充分享标语
        ((TextView) findViewById(R.id.share_session_text_overflow)).setText(getString(com.melsanor.i18n.R.string.share_session_text_overflow));


        ((TextView) findViewById(R.id.tv_content_title)).setText(getString(com.melsanor.i18n.R.string.share_session_content));
        ((TextView) findViewById(R.id.tv_title_title)).setText(getString(com.melsanor.i18n.R.string.share_session_title));
        ((TextView) findViewById(R.id.share_card_edit)).setText(getString(com.melsanor.i18n.R.string.share_card_edit));

        titleEdit = findViewById(R.id.et_title_content);
        contentEdit = findViewById(R.id.et_content_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_share);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Only a configuration change puts the data back; on a normal close the cache entry stays
        // taken.
        if (isChangingConfigurations()) {
            int dataId = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(dataId, shareData);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int dataId = intent.getIntExtra("large_data_id", 0);
        shareData = CacheHolder.getInstance().takeGroupData(dataId);
        if (shareData != null && shareData.groupInfo != null) {
            GroupInfo groupInfo = shareData.groupInfo;
            groupTitle = groupInfo.groupTitle;
            groupId = groupInfo.groupId;
            // The stored group id is also what isWhiteTheme reads to pick the theme.
            GroupColor.installGroupTheme(this, groupId);
        } else {
            finish();
        }
    }

    @Override public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(groupId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            saveOrExit();
            // Returning true keeps Up from also reaching the superclass handler.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String getContentText() {
        return contentEdit.getText().toString().trim();
    }

    public String getTitleText() {
        return titleEdit.getText().toString().trim();
    }

    private void onExitKey() {
        saveOrExit();
    }

    private void saveOrExit() {
        // A press that ClickThrottle rejects (given 1000) does nothing, which keeps a quick repeat
        // press from starting a second save.
        if(!ClickThrottle.isClickAllowed(this, 1000)) return;
        if (!isChanged()) {
            finish();
            return;
        }

        saveShare();
    }

    /**
     * The defaults are computed again on each call, so a subclass whose defaults change after more
     * data loads is compared against its current defaults.
     */
    public final boolean isChanged() {
        return UserConfig.isStringChanged(getTitleText(), getDefaultTitle())
                || UserConfig.isStringChanged(getContentText(), getDefaultContent());
    }

}
