/*
 * Lets a student title and submit a document homework, and shows a preview of the document or its
 * waiting or deleted state. A submit tap checks the title, then asks the server with
 * checkSubmission whether submitting is allowed now; if so, beginSubmit sets the submitting flag
 * and trySubmit runs. With no homeworkId yet, saveDraft first creates a draft, stores the returned
 * id and calls trySubmit again, which then calls submitHomework to bind the resource and save with
 * status 1 in one batched request. On success it navigates on and posts events, and the
 * HomeworkSubmitFinishEvent it posts is also caught here to finish this screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.document.submit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.activity.web.activity.PdfBrowseActivity;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.http.resource.ApiResourceBindUpd;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import app.task.TimeLimitHelper;

import event.HomeworkStatusEvent;
import app.event.HomeworkSubmitFinishEvent;

import app.dialog3.DialogHelper;

import app.navigation2.UmuButtonItem;

import app.resource.ResourceClickListener;

import app.source.AuthGatewayFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DocumentSubmitActivity extends BaseActivity {

    /**
     * Holds the homework title; submit, saveDraft and submitHomework all read its text.
     */
    public EditText titleEdit;

    /**
     * Session element id from the launch intent; it is the parent of saved homework and the
     * session id for the submission-time check.
     */
    public String elementId;

    /**
     * Empty until saveDraft succeeds; trySubmit uses its emptiness to choose between creating a
     * draft and submitting.
     */
    public String homeworkId;

    public DocumentObj document;

    /**
     * Copied from document.resourceId in onIntentEvent, which finishes the screen when that id is
     * empty, so submitHomework binds a non-empty id.
     */
    public String resourceId;

    public View headerView;
    public ImageView coverView;
    public View barView;
    public TextView codeView;
    public TextView refreshView;
    /**
     * True from beginSubmit until resetSubmitting; it stops a second tap from starting another
     * save chain while one is in flight.
     */
    public boolean submitting;

    /**
     * Hides the spinner that checkSubmission showed and allows a new submission; called when the
     * batch request ends or a draft save fails.
     */
    private void resetSubmitting() {
        hideProgressBar();
        submitting = false;
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private boolean onSubmitMenuItem(MenuItem item) {
        submit();
        return true;
    }

    /**
     * The document travels as a Serializable extra and is read back in onIntentEvent under the
     * same key.
     */
    public static void launch(Activity activity, String elementId, DocumentObj document) {
        Intent intent = new Intent(activity, DocumentSubmitActivity.class);
        intent.putExtra("element_id", elementId);
        intent.putExtra("homework_document", (java.io.Serializable) document);
        activity.startActivity(intent);
    }

    /**
     * Runs only after the server allows submitting; if a chain is already running, the call does
     * nothing.
     */
    private void beginSubmit() {
        if (!submitting) {
            markSubmitting();
            trySubmit();
        }
    }

    private void markSubmitting() {
        submitting = true;
    }

    /**
     * A blank or all-space title shows a toast and stops here, before any network call, so
     * whitespace-only titles never reach the server.
     */
    private void submit() {
        if (titleEdit == null) {
            return;
        }
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showText(getString(R.string.homework_title_edit));
            return;
        }
        checkSubmission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // 返回
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == com.melsanor.R.id.menu_submit) {
            submit();
        }

        // The superclass still sees every item, including home and submit.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends two calls as one list: first bind the document resource to the homework, then save the
     * homework with submitStatus 1. Both need homeworkId, so this runs only after it is set.
     */
    public final void submitHomework() {
        ApiResourceBindUpd apiResourceBindUpd = new ApiResourceBindUpd();
        apiResourceBindUpd.parent_id = homeworkId;
        // These literal codes are sent unchanged; resource_type 2 matches the type passed to
        // ResourceClickListener in bindDocument.
        apiResourceBindUpd.parent_type = "5";
        apiResourceBindUpd.resource_type = 2;
        List<String> ids = new ArrayList<>();
        ids.add(resourceId);
        apiResourceBindUpd.bind_resource_ids = ids;

        ApiHomeworkSave apiHomeworkSave = new ApiHomeworkSave();
        apiHomeworkSave.parentId = elementId;
        apiHomeworkSave.homeworkId = homeworkId;
        apiHomeworkSave.submitStatus = 1;
        apiHomeworkSave.homeworkData = new HomeworkData();
        apiHomeworkSave.homeworkData.title = titleEdit.getText().toString();
        apiHomeworkSave.homeworkData.type = String.valueOf(14);

        List<ApiObj> apiObjs = new ArrayList<>();
        apiObjs.add(apiResourceBindUpd.buildApiObj());
        apiObjs.add(apiHomeworkSave.buildApiObj());

        ApiAgent.requestList(apiObjs, new ApiCallback() {

            @Override
            public void start() {
            }

            @Override
            public void end() {
                // Runs after success or failure, so the flag and spinner are cleared either way.
                triggerResetSubmitting(DocumentSubmitActivity.this);
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                Activity activity = getSaveFailureActivity(DocumentSubmitActivity.this);
                // Skips the toast once the screen is finishing, so a late reply does not show a
                // message for a closed screen.
                if (activity != null && !getSaveFailureFinishingActivity(DocumentSubmitActivity.this).isFinishing()) {
                    // A time-limit error code with no server text gets a local tip from
                    // TimeLimitHelper; any other empty message falls back to the generic service
                    // error.
                    if (TimeLimitHelper.isSubmitTimeError(errorCode) && TextUtils.isEmpty(message)) {
                        message = TimeLimitHelper.getSubmitErrorTip(getSaveFailureErrorActivity(DocumentSubmitActivity.this), errorCode);
                    }
                    ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
                }
            }

            @Override
            public void success(String errorCode, String message, ApiObj apiObj) {
                // A successful reply can still carry a time-limit code in submit_code; it is
                // routed to failure with an empty message so the local tip is shown and nothing is
                // navigated or posted.
                if (TimeLimitHelper.isSubmitTimeError(apiHomeworkSave.submit_code)) {
                    failure(apiHomeworkSave.submit_code, "", "");
                    UMULog.e("SubmitLog", "homeworkId : " + apiHomeworkSave.homeworkId);
                    return;
                }
                NavigationUtil.goHomeworkSubmitSimple(getSaveSuccessActivity(DocumentSubmitActivity.this), getElementId(DocumentSubmitActivity.this), getHomeworkId(DocumentSubmitActivity.this));
                // Tells listeners this element's homework changed to status 3; the finish event
                // that follows also closes this screen through the subscriber below.
                EventBus.getDefault().post(new HomeworkStatusEvent(getElementId(DocumentSubmitActivity.this), 3));
                EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
            }
        });

    }

    /**
     * Asks the server whether this session accepts submissions now. The spinner shown in start
     * stays up when submitting is allowed and is hidden on every other path.
     */
    public final void checkSubmission() {
        SubmissionApi api = new SubmissionApi().sessionId(elementId);

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void end() {
            }

            @Override
            public void failure(String errorCode, String message, String data) {
                Activity activity = getSubmitFailureActivity(DocumentSubmitActivity.this);
                if (activity != null && !getSubmitFailureFinishingActivity(DocumentSubmitActivity.this).isFinishing()) {
                    hideProgressBar();
                    ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
                }
            }

            @Override
            public void success(String errorCode, String message, ApiObj apiObj) {
                Activity activity = getSubmissionSuccessActivity(DocumentSubmitActivity.this);
                if (activity != null && !getSubmissionSuccessFinishingActivity(DocumentSubmitActivity.this).isFinishing()) {
                    SubmissionTimeBean timeBean = api.resultObj;
                    // A success with no parsed result is treated like a failure: toast and hide
                    // the spinner.
                    if (timeBean == null) {
                        ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
                        hideProgressBar();
                        return;
                    }
                    // When submitting is not allowed, a dialog built from the returned time data
                    // explains why, and pressing OK closes this screen.
                    if (timeBean.isSubmitStatus()) {
                        beginSubmit();
                    } else {
                        hideProgressBar();
                        TimeLimitHelper.TimeLimitState state = TimeLimitHelper.buildSubmitFailure(getSubmissionResultActivity(DocumentSubmitActivity.this), api.resultObj, false);

                        DialogHelper.showCancelable(getSubmissionDialogActivity(DocumentSubmitActivity.this), state.title, state.message, null, getString(R.string.OK), false, null, (dialog, which) -> getDialogClickActivity(DocumentSubmitActivity.this).finish());
                    }
                }
            }
        });
    }

    /**
     * Re-entered from saveDraft's success, so it checks the flag again; a chain reset after a
     * failure does not continue.
     */
    public final void trySubmit() {
        if (!submitting) {
            return;
        }

        // Example: first submit with homeworkId empty calls saveDraft; its success stores the new
        // id and calls back here, and this time submitHomework runs.
        if (TextUtils.isEmpty(homeworkId)) {
            saveDraft();
        } else {
            submitHomework();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_homework_document_submit);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        // Paired with unregister in onDestroy; the @Subscribe handler below depends on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the toolbar menu before adding the single submit button, so recreating the menu
        // does not add a second one.
        toolbarBuilder.bindMenu(menu).clear();
        UmuButtonItem item = new UmuButtonItem(getString(R.string.Submit), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSubmitMenuItem);
        toolbarBuilder.addItem(item).apply();
        return true;
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Reads the extras written by launch under the same keys.
        elementId = intent.getStringExtra("element_id");
        document = (DocumentObj) intent.getSerializableExtra("homework_document");

        // Without a document or its resource id there is nothing to submit, so the screen closes
        // at once.
        if (document == null || TextUtils.isEmpty(document.resourceId)) {
            finish();
            return;
        }

        resourceId = document.resourceId;
    }

    @Override
    public void initView() {
        super.initView();

        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.edit_document_assignment));

        TextView tvTitleHomework = findViewById(com.melsanor.R.id.title_homework);
        tvTitleHomework.setText(getString(R.string.title_homework));
        titleEdit = findViewById(com.melsanor.R.id.et_title);
        // The hint shows only if the user clears the prefilled title from initData.
        titleEdit.setHint(getString(R.string.homework_unnamed));

        headerView = findViewById(com.melsanor.R.id.rl_document_header);
        coverView = findViewById(com.melsanor.R.id.iv_document_cover);
        barView = findViewById(com.melsanor.R.id.rl_document_bar);
        codeView = findViewById(com.melsanor.R.id.tv_document_code);
        refreshView = findViewById(com.melsanor.R.id.tv_document_refresh);
        refreshView.setText(getString(R.string.refresh));

        TextView submit = findViewById(com.melsanor.R.id.tv_submit);
        submit.setText(getString(R.string.submit_document_assignment));
        // Routes to submit, the same path as the toolbar button.
        submit.setOnClickListener(v -> onSubmitClick(v));

    }

    @Override
    public void initData() {
        super.initData();
        String nickName = TeacherUtil.getTeacherName();
        // Prefills the title with a string built from the teacher name and puts the cursor at the
        // end so typing appends.
        titleEdit.setText(getString(R.string.somebody_homework, nickName));
        titleEdit.setSelection(titleEdit.length());
        // bindDocument returns at once when document is null.
        bindDocument(document);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the header has this click listener, and bindDocument attaches it only while the
        // document is in use, so the preview opens only then.
        if (v.getId() == com.melsanor.R.id.rl_document_header) {
            // Opens the document URL in the PDF viewer with sharing turned off.
            new PdfBrowseActivity.PdfBrowseActivityBuilder(activity, document.url).setTitle(getString(R.string.homework_type_document_preview_title)).setCanShare(false).open();
        }
    }

    /**
     * Draws one of two states: in use shows the cover thumbnail, hides the status bar and makes
     * the header open a preview; otherwise the bar shows a deleted or waiting message and the
     * header is not clickable. Each view is null-checked because this can run before initView has
     * found them.
     */
    public final void bindDocument(DocumentObj obj) {
        if (obj == null) {
            return;
        }

        document = obj;

        if (document.isInUseStatus()) {
            if (barView != null) {
                barView.setVisibility(View.GONE);
            }
            if (headerView != null) {
                headerView.setOnClickListener(this);
            }
            if (coverView != null) {
                AuthGatewayFactory.create().loadImage(activity, obj.thumbInfo, coverView);
            }
        } else {
            if (barView != null) {
                barView.setVisibility(View.VISIBLE);
            }
            if (headerView != null) {
                headerView.setOnClickListener(null);
            }
            // A deleted document shows the delete text and hides refresh; a document still
            // processing shows the waiting text and a visible refresh.
            boolean delete = document.isDelete();
            if (codeView != null) {
                codeView.setText(getString(delete ? R.string.state_document_delete : R.string.hint_document_upload_waiting));
            }
            if (refreshView != null) {
                refreshView.setVisibility(delete ? View.GONE : View.VISIBLE);
                // The refresh listener is attached even when deleted, but the view is hidden then,
                // so it cannot be tapped.
                refreshView.setOnClickListener(new ResourceClickListener(document.resourceId, String.valueOf(2), new ResourceClickListener.ResourceCallback() {
                    @Override
                    public void onResourceLoaded(ResourceInfoBean resourceInfoBean) {
                        hideProgressBar();
                        // Failed loads, and documents whose transcoding has not succeeded, keep
                        // the current waiting state.
                        if (resourceInfoBean == null || !resourceInfoBean.isTranscodeSuccess() || obj == null) {
                            return;
                        }

                        // Copies the fresh url, thumbnail and status onto the same object and
                        // draws it again, which switches to the in-use state once the status says
                        // so.
                        obj.url = resourceInfoBean.url;
                        obj.thumbInfo = resourceInfoBean.thumbInfo;
                        obj.status = resourceInfoBean.status;

                        triggerBindDocument(DocumentSubmitActivity.this, obj);
                    }

                    @Override
                    public void start() {
                        showProgressBar();
                    }
                }));
            }
        }
    }

    /**
     * Creates a draft homework with submitStatus 0 and no homeworkId; the id is read from the
     * request object after the call succeeds and drives the next trySubmit.
     */
    public final void saveDraft() {
        ApiHomeworkSave api = new ApiHomeworkSave();
        api.parentId = elementId;
        api.submitStatus = 0;
        api.homeworkData = new HomeworkData();
        api.homeworkData.title = titleEdit.getText().toString();
        api.homeworkData.type = String.valueOf(14);

        ApiAgent.request(api.buildApiObj(), new ApiCallback() {

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String errorCode, String message, String data) {
                Activity activity = getDraftFailureActivity(DocumentSubmitActivity.this);
                if (activity != null && !getDraftFailureFinishingActivity(DocumentSubmitActivity.this).isFinishing()) {
                    if (TimeLimitHelper.isSubmitTimeError(errorCode) && TextUtils.isEmpty(message)) {
                        message = TimeLimitHelper.getSubmitErrorTip(getDraftErrorActivity(DocumentSubmitActivity.this), errorCode);
                    }
                    ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
                    // Unlike submitHomework, this callback's end does nothing, so the flag and
                    // spinner are reset here on failure.
                    triggerResetSubmitting(DocumentSubmitActivity.this);
                }
            }

            @Override
            public void success(String errorCode, String message, ApiObj apiObj) {
                // Stores whatever id came back; an empty id is treated as failure, with
                // submit_code passed as the error code so a time-limit tip can be shown.
                setHomeworkId(DocumentSubmitActivity.this, api.homeworkId);
                if (TextUtils.isEmpty(getHomeworkId(DocumentSubmitActivity.this))) {
                    failure(api.submit_code, "", "");
                    return;
                }
                // Keeps the chain going with the flag still set, so trySubmit now takes the
                // submitHomework branch.
                triggerTrySubmit(DocumentSubmitActivity.this);
            }
        });
    }

    /**
     * Runs on the main thread because it finishes the activity; it fires after a successful
     * submitHomework posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event) {
        finish();
    }

    /**
     * This and the following static accessors each return the inherited activity field or one of
     * this class's fields, and the callbacks above reach the screen through them.
     */
    public static BaseActivity getSubmitFailureActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSubmitFailureFinishingActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSaveFailureActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSaveFailureFinishingActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSaveFailureErrorActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSaveSuccessActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSubmissionSuccessActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSubmissionSuccessFinishingActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSubmissionResultActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getSubmissionDialogActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getDialogClickActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getDraftFailureActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getDraftFailureFinishingActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getDraftErrorActivity(DocumentSubmitActivity activity) {
        return activity.activity;
    }

    public static String getElementId(DocumentSubmitActivity activity) {
        return activity.elementId;
    }

    public static String getHomeworkId(DocumentSubmitActivity activity) {
        return activity.homeworkId;
    }

    public static void setHomeworkId(DocumentSubmitActivity activity, String homeworkId) {
        activity.homeworkId = homeworkId;
    }

    /**
     * Static entry points used by the callbacks to call this class's private or final methods on
     * the given instance.
     */
    public static void triggerTrySubmit(DocumentSubmitActivity activity) {
        activity.trySubmit();
    }

    public static void triggerResetSubmitting(DocumentSubmitActivity activity) {
        activity.resetSubmitting();
    }

    public static void triggerBeginSubmit(DocumentSubmitActivity activity) {
        activity.beginSubmit();
    }

    public static void triggerBindDocument(DocumentSubmitActivity activity, DocumentObj document) {
        activity.bindDocument(document);
    }
}
