/*
 * Hosts a web page for editing a group's certificate style inside a bridge layout, with a Done
 * action in the toolbar. The groupId from the launch intent builds the URL loaded in initData.
 * Done sends request 1008 to the page and waits for its reply. It then posts KeyHolder(groupId),
 * which CertificateBrowseActivity uses to reload the certificate, and closes.
 */
package com.melsanor.activity.course.display.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.StableUrl;
import com.melsanor.R;
import com.melsanor.activity.web.module.JsNewRequestObj;
import com.melsanor.activity.web.view.IBridgeLayout;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.model.GroupColor;
import com.melsanor.util.PadLayoutUtil;

import app.event.KeyHolder;

import org.greenrobot.eventbus.EventBus;

public class CertificateEditActivity extends BaseActivity {

    private String groupId;
    private IBridgeLayout bridgeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupColor.installGroupTheme(this);
        groupId = getIntent().getStringExtra("group_id");
        setContentView(R.layout.activity_group_certificate_edit);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.wb_certificate));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GroupColor.installGroupTheme(this);
        // Reads groupId from getIntent() rather than from the intent passed in.
        groupId = getIntent().getStringExtra("group_id");
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.edit_certificate_style));
        bridgeLayout = findViewById(R.id.wb_certificate);
    }

    @Override
    public void initData() {
        super.initData();
        // Depends on groupId read in onCreate; the URL is built once here, and later intents do
        // not reload the page.
        String url = StableUrl.getCertificateEditUrl(groupId);
        bridgeLayout.loadUrl(url);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_done);
        menuItem.setTitle(getString(com.melsanor.i18n.R.string.Done));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation closes the page without asking the web side for anything.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_done) {
            // The refresh event is posted and the screen finishes only inside the page's reply; if
            // the page never answers, the screen stays open and nothing is posted.
            bridgeLayout.sendMessageToWeb(new JsNewRequestObj(1008, null), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    EventBus.getDefault().post(new KeyHolder(groupId));
                    finish();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }
}
