/*
 * Lets the user edit one block of text and hands the edited text back to the caller.
 * ContentUpdateBuilder packs the toolbar title, title hint and existing text into intent extras
 * and starts the screen for a result. onIntentEvent reads those extras into fields, initView binds
 * the toolbar and views, and initData fills the views from the fields. Leaving by the back key and
 * leaving by the toolbar up arrow both go through finishWithResult, so both exits post the text on
 * the EventBus and report RESULT_OK.
 */
package com.melsanor.activity.expand.set.expand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

import app.event.TitleHolder;

import org.greenrobot.eventbus.EventBus;

public class ContentUpdateActivity extends BaseActivity {
    public EditText contentInput;
    public String titleHint;
    public String toolbarTitle;
    public TextView titleView;
    public String contentDetails;
    public String contentHint;

    /**
     * Sends the current text twice. It goes out as a TitleHolder event for any subscriber, and
     * under the "content_details" result extra (the same string as CONTENT_DETAILS) for the
     * activity that called startActivityForResult. Unchanged or empty text is still returned with
     * RESULT_OK.
     */
    private void finishWithResult() {
        EventBus.getDefault().post(new TitleHolder(contentInput.getText().toString()));
        Intent intent = new Intent();
        intent.putExtra("content_details", contentInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Needs initView to have bound titleView and contentInput first. Each value is applied only
     * when non-empty, so a null or "" extra keeps whatever the layout defines.
     */
    @Override
    public void initData() {
        if (!TextUtils.isEmpty(titleHint)) {
            titleView.setText(titleHint);
        }
        if (!TextUtils.isEmpty(contentHint)) {
            contentInput.setHint(contentHint);
        }
        if (!TextUtils.isEmpty(contentDetails)) {
            contentInput.setText(contentDetails);
        }
    }

    @Override
    public void initListener() {
        onKeyBack(new OnBackListener() {
            @Override
            public void onBack() {
                finishWithResult();
            }
        });
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // A missing title extra becomes an empty title rather than null.
        actionBar.setTitle(toolbarTitle != null ? toolbarTitle : "");
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleView = findViewById(R.id.tv_title);
        contentInput = findViewById(R.id.et_desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_update);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        toolbarTitle = intent.getStringExtra(TOOLBAR_TITLE);
        contentDetails = intent.getStringExtra(CONTENT_DETAILS);
        contentHint = intent.getStringExtra(CONTENT_HINT);
        titleHint = intent.getStringExtra(TITLE_HINT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home id is the up arrow enabled in initView. The result is set before the call is
        // passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Collects the launch values. Fields without a setter, such as contentHint, stay null unless
     * assigned directly, and a null hint leaves the layout's own hint in place.
     */
    public static class ContentUpdateBuilder {
        public Activity activity;
        public String toolbarTitle;
        public String titleHint;
        public String contentDetails;
        public String contentHint;

        public ContentUpdateBuilder(Activity a, String title) {
            this.activity = a;
            this.toolbarTitle = title;
        }

        /**
         * The requestCode comes back to the calling activity's onActivityResult together with the
         * edited text.
         */
        public void start(int requestCode) {
            Intent intent = new Intent(activity, ContentUpdateActivity.class);
            intent.putExtra(TOOLBAR_TITLE, toolbarTitle);
            intent.putExtra(CONTENT_DETAILS, contentDetails);
            intent.putExtra(CONTENT_HINT, contentHint);
            intent.putExtra(TITLE_HINT, titleHint);
            activity.startActivityForResult(intent, requestCode);
        }

        public ContentUpdateBuilder setTitleHint(String titleHint) {
            this.titleHint = titleHint;
            return this;
        }

        public ContentUpdateBuilder setContentDetails(String contentDetails) {
            this.contentDetails = contentDetails;
            return this;
        }

    }

    private static final String TOOLBAR_TITLE = "toolbar_title";
    private static final String TITLE_HINT = "title_hint";
    private static final String CONTENT_DETAILS = "content_details";
    private static final String CONTENT_HINT = "content_hint";
}
