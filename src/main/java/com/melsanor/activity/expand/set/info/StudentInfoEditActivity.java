/*
 * Lets the user edit a single text field of a student record and saves it to the server.
 * StudentInfoEditBuilder packs the labels, current value and request parameters into extras and
 * starts the screen without expecting a result. onIntentEvent unpacks the extras, onCreate picks a
 * single-line or multi-line layout, initData sets up the toolbar, hint, text and keyboard, and the
 * Done menu item calls submitContent. Only a successful request posts the change event, while the
 * back key closes without saving.
 */
package com.melsanor.activity.expand.set.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.melsanor.R;
import com.melsanor.http.HttpRequestData;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.StudentInfoChangeEvent;

import app.http.callback.ResponseHandler;

import app.navigation2.UmuButtonItem;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one student field and saves it through updateStudentInfo. Unlike the other setting
 * screens, it reports through StudentInfoChangeEvent (a StudentInfoUpdateEvent) rather than setResult.
 */
public class StudentInfoEditActivity extends BaseActivity {

    public EditText contentInput;

    public String title;
    public String hint;
    public String content;
    public String userId;

    public String sessionId;
    public boolean singleLine;

    /**
     * These three values are forwarded to updateStudentInfo, and requestKeyContent also names the
     * JSON field that holds the new value.
     */
    public int requestType;
    public String requestKeyId;
    public String requestKeyContent;

    /**
     * The event carries the record id, the literal key "username" and the edited text, and it is
     * posted before the screen closes.
     */
    private void notifyUpdatedAndFinish() {
        EventBus.getDefault().post(new StudentInfoChangeEvent(requestKeyId, "username", contentInput.getText().toString()));
        finish();
    }

    @Override
    public void initData() {
        // getSupportActionBar on the next line depends on the toolbar installed here.
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setNavigationIcon(UmuIconFont.NavClose);

        toolbarBuilder.setTitle(title);

        if (!TextUtils.isEmpty(hint)) {
            contentInput.setHint(hint);
        } else {
            contentInput.setHint(getString(com.melsanor.i18n.R.string.Please_enter_the_content));
        }

        // Setting the selection to the text length puts the cursor after the existing text, for
        // example after the fifth character for "Alice".
        if (!TextUtils.isEmpty(content)) {
            contentInput.setText(content);
            contentInput.setSelection(contentInput.length());
        }

        EditTextUtil.showSoftInputFromWindow(activity, contentInput);
    }

    @Override
    public void initListener() {
        // Back discards edits: it finishes without sending a request or posting an event.
        onKeyBack(new OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        contentInput = findViewById(R.id.et_content);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // singleLine must already hold the intent value at this point. If it had not been read
        // yet, its default of false would pick the multi-line layout.
        setContentView(singleLine ? R.layout.activity_single_line_edit : R.layout.activity_multi_line_edit);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears earlier items so that rebuilding the menu does not stack extra Done buttons.
        toolbarBuilder.setMenu(menu).clearMenu();
        toolbarBuilder.addMenuItem(new UmuButtonItem(getString(com.melsanor.i18n.R.string.Done),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onDoneClicked)).apply();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu callback; returning true marks the click as handled.
     */
    private boolean onDoneClicked(MenuItem item) {
        submitContent();
        return true;
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        title = intent.getStringExtra(TITLE);
        hint = intent.getStringExtra(HINT);
        content = intent.getStringExtra(CONTENT);
        // A missing extra means single line, but the builder always writes this extra, and the
        // builder's own default is false.
        singleLine = intent.getBooleanExtra(SINGLE_LINE, true);
        requestType = intent.getIntExtra(REQUEST_TYPE, 0);
        userId = intent.getStringExtra(USER_ID);
        sessionId = intent.getStringExtra(SESSION_ID);
        requestKeyId = intent.getStringExtra(REQUEST_KEY_ID);
        requestKeyContent = intent.getStringExtra(REQUEST_KEY_CONTENT);
    }

    /**
     * Compares the input against the launch value. With content "Alice" and unchanged input the
     * screen simply closes, while "Alicia" is wrapped as a one-field object keyed by
     * requestKeyContent and sent. If content is null, every submit sends a request.
     */
    public final void submitContent() {
        // Unchanged content closes without sending a request
        if (content != null && content.equals(contentInput.getText().toString())) {
            finish();
            return;
        }

        JSONObject contentObj = new JSONObject();
        // JSONObject.put rejects a null name, so a null requestKeyContent leaves the object empty
        // once the stack trace is printed.
        try {
            contentObj.put(requestKeyContent, contentInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When updateStudentInfo returns false the screen closes at once with no event. When it
        // returns true the screen stays open, and only the success callback closes it.
        if (!HttpRequestData.updateStudentInfo(requestType, requestKeyId, sessionId, contentObj.toString(), userId, new ResponseHandler() {
                    @Override
                    public void onEnd() {
                        hideProgressBar();
                    }

                    @Override
                    public void onStart() {
                        showProgressBar();
                    }

                    // Failure leaves the screen open with the typed text, so the user can press
                    // Done again.
                    @Override
                    public void sendFailure(boolean success, String errMsg, String svrCode, String errCode) {

                    }

                    @Override
                    public void sendSuccess(boolean success, String result, String svrCode) {
                        notifyUpdatedAndFinish();
                    }
                }
        )) {
            finish();
        }
    }


    private static final String TITLE = "title";
    private static final String HINT = "hint";
    private static final String CONTENT = "content";
    private static final String USER_ID = "userId";
    private static final String SESSION_ID = "sessionId";
    private static final String SINGLE_LINE = "singleLine";
    private static final String REQUEST_TYPE = "requestType";
    private static final String REQUEST_KEY_ID = "requestKeyId";
    private static final String REQUEST_KEY_CONTENT = "requestKeyContent";


    /**
     * Fluent launcher. hint has no setter, so unless the field is assigned directly the screen
     * shows the default "please enter" prompt.
     */
    public static final class StudentInfoEditBuilder {
        public String title;
        public String hint;
        public String content;

        public String userId;
        public String sessionId;
        public boolean singleLine;

        public int requestType;
        public String requestKeyId;
        public String requestKeyContent;
        public Context context;


        public StudentInfoEditBuilder(Context context) {
            this.context = context;
        }


        public StudentInfoEditBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public StudentInfoEditBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public StudentInfoEditBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public StudentInfoEditBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public StudentInfoEditBuilder setSingleLine(boolean singleLine) {
            this.singleLine = singleLine;
            return this;
        }

        public StudentInfoEditBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public StudentInfoEditBuilder setRequestKeyId(String requestKeyId) {
            this.requestKeyId = requestKeyId;
            return this;
        }

        public StudentInfoEditBuilder setRequestKeyContent(String requestKeyContent) {
            this.requestKeyContent = requestKeyContent;
            return this;
        }


        /**
         * Builder fields are copied into extras under the same keys that onIntentEvent reads.
         * Unset strings are sent as null, and an unset requestType is sent as 0.
         */
        public void start() {
            Intent intent = new Intent(context, StudentInfoEditActivity.class);
            intent.putExtra(TITLE, title);
            intent.putExtra(HINT, hint);
            intent.putExtra(CONTENT, content);
            intent.putExtra(SINGLE_LINE, singleLine);
            intent.putExtra(REQUEST_TYPE, requestType);
            intent.putExtra(USER_ID, userId);
            intent.putExtra(SESSION_ID, sessionId);
            intent.putExtra(REQUEST_KEY_ID, requestKeyId);
            intent.putExtra(REQUEST_KEY_CONTENT, requestKeyContent);
            this.context.startActivity(intent);
        }

    }

}
