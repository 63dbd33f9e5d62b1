/*
 * Screen where a student picks a document to hand in for a homework element, whose id comes from
 * the element_id extra that launch writes and onIntentEvent reads back. initView points the paging
 * list at the document-list endpoint, with a response filter that strips the page wrapper and
 * toggles the tip text; initData then loads it. Tapping a listed document opens
 * DocumentSubmitActivity directly. The submit button instead opens a local file chooser; the
 * chosen file is uploaded, looked up on the server and handed to the same submit screen. A
 * HomeworkSubmitFinishEvent closes this screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.StatsCallback;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.common.document.SelectDocumentAdapter;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.activity.session.normal.show.homework.student.document.submit.DocumentSubmitActivity;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.view.EmptyItemWithAction;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.EmptyViewType;

import app.event.HomeworkSubmitFinishEvent;

import app.emptyview.EmptyItemConfig;

import app.document.upload.LocalDocumentUploader;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：选择文档模块
 */
public class SelectDocumentActivity extends BaseActivity {

    public TextView submitButton;

    public TextView documentTipView;

    public String elementId;

    public NewPageRecyclerLayout recyclerLayout;

    /**
     * Shared by the chooser launch in onClick and the match in onActivityResult, where a parameter
     * of the same name shadows it, hence this.requestCode there.
     */
    public final int requestCode = 1100;

    /**
     * Turns a response like {"page_info":{"list_total_num":"3"},"list":[...]} into just the array
     * text "[...]", showing the tip for a total above 0 and hiding it for 0. If page_info or list
     * is missing, the exception is printed, the tip is left alone and the input text is returned
     * unchanged.
     */
    private String filterDocumentList(String result) {
        try {
            JSONObject root = new JSONObject(result);
            //获取总条数
            JSONObject pageInfoObj = root.getJSONObject("page_info");

            JSONArray arr = root.getJSONArray("list");
            result = arr.toString();
            if (documentTipView != null) {
                int totalNum = NumberUtil.parseInt(pageInfoObj.optString("list_total_num"));
                if (totalNum > 0) {
                    //填充资料语言提示
                    documentTipView.setText(getString(com.melsanor.i18n.R.string.file_submission_instruction));
                    documentTipView.setVisibility(View.VISIBLE);
                } else {
                    //无资料就不显示语言提示
                    documentTipView.setVisibility(View.GONE);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Starts this screen; elementId is stored as given and later handed to DocumentSubmitActivity.
     */
    public static void launch(Activity activity, String elementId) {
        Intent intent = new Intent(activity, SelectDocumentActivity.class);
        intent.putExtra("element_id", elementId);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads using the url, parameters, filter and adapter that initView configured.
        recyclerLayout.reload();
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(this);
        super.initListener();
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar mToolBar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(mToolBar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getString(com.melsanor.i18n.R.string.choose_document));

        submitButton = findViewById(R.id.tv_submit);
        documentTipView = findViewById(R.id.tv_document);

        recyclerLayout = findViewById(R.id.recyclerLayout);

        // Requests go to this endpoint with order_by=create_time and status=in_use added to the
        // layout's parameter map.
        recyclerLayout.setUrl("v1/resource/document-list");
        HashMap map = recyclerLayout.getMap();
        map.put("order_by", "create_time");
        map.put("status", "in_use");
        recyclerLayout.setClazz(DocumentObj.class);
        // Each raw response is passed to filterDocumentList, and the text it returns is what the
        // layout works with.
        recyclerLayout.setOnRequestResultFilterListener(result -> {
            return filterDocumentList(result);
        });
        RecyclerView recyclerView = recyclerLayout.getRecyclerView();
        DividerItemDecoration decoration = new DividerItemDecoration(activity);
        decoration.setFooterCount(1);
        recyclerView.addItemDecoration(decoration);
        SelectDocumentAdapter adapter = new SelectDocumentAdapter(activity, recyclerView, this::onDocumentSelected);
        // createEmptyView reads recyclerLayout, so it can only run after that field is assigned
        // above.
        recyclerLayout.setPreEmptyView(createEmptyView());
        recyclerLayout.setAdapter(adapter);

        TextView textView = submitButton;
        textView.setText(getString(com.melsanor.i18n.R.string.document_upload));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, since the chosen document arrives as an extra on it.
        if (data == null) {
            return;
        }

        if (requestCode == this.requestCode) {
            // The chooser returns its pick as a serializable LocalDocumentBean under this key;
            // results for any other request code are ignored.
            LocalDocumentBean localDocument = (LocalDocumentBean) data.getSerializableExtra("request_local_select_document_data");
            uploadLocalDocument(localDocument);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Opens the local document chooser; its answer comes back to onActivityResult under
            // requestCode 1100.
            NavigationUtil.goDocumentLocalChoose(activity, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_select);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        // Paired with the unregister in onDestroy, so the finish event reaches this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Any HomeworkSubmitFinishEvent event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSubmitFinishEvent(HomeworkSubmitFinishEvent event) {
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("element_id");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home arrow finishes the screen, yet the item is still passed to the superclass and
        // its return value is used.
        return super.onOptionsItemSelected(item);
    }

    public final View createEmptyView() {
        EmptyItemWithAction itemAction = new EmptyItemWithAction(recyclerLayout, true);
        // Empty state with a title and a message; the three trailing arguments are left null.
        EmptyItemConfig emptyItemConfig = new EmptyItemConfig(EmptyViewType.Empty2, getString(com.melsanor.i18n.R.string.no_documents_available), getString(com.melsanor.i18n.R.string.empty_document_library_message), null, null, null);
        itemAction.bind(emptyItemConfig);
        return itemAction.itemView;
    }

    public final void onDocumentSelected(DocumentObj obj) {
        DocumentSubmitActivity.launch(activity, elementId, obj);
    }

    /**
     * Two steps. LocalDocumentUploader uploads the file, and on its onResult the document's
     * details are fetched with ApiResourceGet by localDocument.resourceId. Only when that request
     * succeeds is a DocumentObj built and the submit screen opened.
     */
    public void uploadLocalDocument(LocalDocumentBean localDocument) {
        LocalDocumentUploader.uploadDocument(activity, localDocument, new StatsCallback() {
            @Override
            public void onResult(String text, Object result, String requestParam) {
                requestResourceInfo(text, (String) result, requestParam);
            }

            @Override
            public void onError(String requestUrl, String requestParam) {

            }

            @Override
            public void onStats(String method, String url, int code, long lenth) {

            }

            @Override
            public void end() {

            }

            public void requestResourceInfo(String text, String responseText, String requestParam) {
                // 获取文档信息
                ApiResourceGet resourceGet = new ApiResourceGet();
                resourceGet.resource_id = localDocument.resourceId;
                resourceGet.resource_type = String.valueOf(2);
                ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void success(String json, String tips, ApiObj api) {
                        DocumentObj documentObj = new DocumentObj();
                        // 成功之后才拿结果
                        documentObj.resourceId = resourceGet.resourceInfo.resource_id;
                        documentObj.content = resourceGet.resourceInfo.fileName;
                        documentObj.url = resourceGet.resourceInfo.url;
                        documentObj.size = resourceGet.resourceInfo.fileSize;
                        documentObj.time = resourceGet.resourceInfo.time;
                        documentObj.thumbInfo = resourceGet.resourceInfo.thumbInfo;
                        documentObj.status = resourceGet.resourceInfo.status;
                        documentObj.pageCount = resourceGet.resourceInfo.pageCount;
                        documentObj.isDeleted = resourceGet.resourceInfo.isDeleted;
                        documentObj.isRecycle = resourceGet.resourceInfo.isRecycle;
                        // The file extension comes from the local bean, not from the server
                        // record.
                        documentObj.ext = localDocument.getExt();

                        ResourceLog.ResourceLogType resourceLogType = ResourceLog.ResourceLogType.DocumentExerciseUpload;
                        // Logs the upload as DocumentExerciseUpload with the server's resource
                        // type, id and url.
                        ResourceLog.logUpload(resourceLogType, resourceGet.resourceInfo.resource_type, resourceGet.resourceInfo.resource_id, resourceGet.resourceInfo.url);
                        // Inside the anonymous callbacks, the outer activity and elementId are
                        // reached through the static helpers below.
                        DocumentSubmitActivity.launch(getBaseActivity(SelectDocumentActivity.this), getElementId(SelectDocumentActivity.this), documentObj);
                    }

                    @Override
                    public void start() {
                        // The progress bar shown in start is hidden again in end.
                        showProgressBar();
                    }

                    @Override
                    public void failure(String status, String message, String result) {

                    }

                    @Override
                    public void end() {
                        hideProgressBar();
                    }
                });
            }
        });
    }

    /**
     * Lets the nested callbacks read elementId when the request succeeds, not when the upload
     * began.
     */
    public static String getElementId(SelectDocumentActivity activity) {
        return activity.elementId;
    }
    /**
     * Returns the activity field inherited from BaseActivity, used as the context for launching
     * the submit screen.
     */
    public static BaseActivity getBaseActivity(SelectDocumentActivity activity) {
        return activity.activity;
    }
}
