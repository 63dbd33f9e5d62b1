/*
 * An Android screen that lets the user pick a document from a paged server list or upload a local
 * file, then either returns the chosen DocumentObj to its caller or, when a GroupData was passed
 * in, opens session creation with it. initView sets up the list request and its response filter
 * and routes taps on a list item to finishWithDocument. initData then reloads the list and may
 * insert a card view above the tip text. An upload runs from the submit button to the local
 * chooser, then through onActivityResult, uploadLocalDocument and a resource lookup, and ends in
 * the same finishWithDocument.
 */
package com.melsanor.activity.session.tiny.edit.document;

import app.session.host.CacheHolder;
import app.mvp.StatsCallback;
import app.orientation.OrientationLock;
import app.document.upload.LocalDocumentUploader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.common.document.SelectDocumentAdapter;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.NewPageRecyclerLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择文档
 */
public class SessionCreateSelectDocumentActivity extends BaseActivity {

    /**
     * onClick starts the local chooser with this code and onActivityResult matches on it, so both
     * must use the same value.
     */
    public final int selectRequestCode = 1100;
    /**
     * Stays null unless onIntentEvent found it in CacheHolder; finishWithDocument uses this to
     * choose between returning a result and opening session creation.
     */
    public GroupData group;

    public TextView submitButton;
    public RthView rthView;
    public TextView documentTipView;
    public NewPageRecyclerLayout listLayout;

    @Override
    public void initData() {
        // Needs listLayout and documentTipView from initView: reload would fail on a null
        // listLayout, and initRthView returns early without a tip view.
        super.initData();
        // 重新拉取文档列表
        listLayout.reload();
        initRthView();
    }

    @Override
    public void initListener() {
        // Registers this activity as the listener, so clicks reach onClick, which only reacts to
        // R.id.tv_submit.
        submitButton.setOnClickListener(SessionCreateSelectDocumentActivity.this);
        super.initListener();
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = (Toolbar) this.findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(com.melsanor.i18n.R.string.session_my_document_in_select));
        }

        submitButton = findViewById(R.id.tv_submit);
        documentTipView = findViewById(R.id.tv_document);

        listLayout = findViewById(R.id.recyclerLayout);
        listLayout.setEmptyText("");
        listLayout.setUrl("v1/resource/document-list");
        // The filters go into listLayout's own map before the first reload in initData.
        HashMap map = listLayout.getMap();
        map.put("order_by", "create_time");
        map.put("status", "in_use");
        listLayout.setClazz(DocumentObj.class);
        // Each raw response passes through parseDocumentListResponse, which updates the tip text
        // and hands back only the list array for DocumentObj parsing.
        listLayout.setOnRequestResultFilterListener(this::parseDocumentListResponse);

        RecyclerView recyclerView = listLayout.getRecyclerView();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity);
        dividerItemDecoration.setFooterCount(1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Tapping a listed document takes the same path as a finished upload.
        SelectDocumentAdapter adapter = new SelectDocumentAdapter(activity, recyclerView, SessionCreateSelectDocumentActivity.this::finishWithDocument);
        listLayout.setAdapter(adapter);
        submitButton.setText(getString(com.melsanor.i18n.R.string.document_upload));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent with this request code starts an upload,
        // and a missing extra passes null.
        if (data != null && requestCode == selectRequestCode) {
            // 上传本地文档
            uploadLocalDocument((LocalDocumentBean) data.getSerializableExtra("request_local_select_document_data"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // 跳转至本地文档选择页
            ActivityNavigator.goDocumentLocalChoose(activity, selectRequestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lock comes before super.onCreate and is released in onDestroy.
        OrientationLock.INSTANCE.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_select);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On recreation, for example after rotation, the group is stored again under the same id
        // so the new instance's onIntentEvent can take it back; on a normal exit it is not stored.
        if (isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putGroupData(id, group);
        }
        OrientationLock.INSTANCE.unlock(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // 0 is used when the caller sent no id.
        int id = intent.getIntExtra("large_data_id", 0);
        group = CacheHolder.getInstance().takeGroupData(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation closes the screen, and super is still called.
        if (itemId == android.R.id.home) {
            // 返回
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads page_info.list_total_num to choose the tip text and returns the "list" array as a
     * string. For example, {"page_info":{"list_total_num":"3"},"list":[…]} sets the normal prompt
     * and returns "[…]", while "0" sets the empty-list prompt. If the JSON is invalid or page_info
     * or list is missing, the trace is printed and the raw response is returned unchanged.
     */
    private String parseDocumentListResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject pageInfo = json.getJSONObject("page_info");
            int listTotalNum = NumberUtil.parseInt(pageInfo.optString("list_total_num"));
            //定下提示文案
            if (listTotalNum > 0) {
                if (documentTipView != null) {
                    documentTipView.setText(getString(
                            com.melsanor.i18n.R.string.document_upload_prompt,
                            ConstantDisplayUtil.getWebsiteDomain()));
                }
            } else {
                if (documentTipView != null) {
                    documentTipView.setText(getString(
                            com.melsanor.i18n.R.string.document_upload_prompt_empty,
                            ConstantDisplayUtil.getWebsiteDomain()));
                }
            }
            // Both prompts are formatted with the website domain; only the string resource
            // differs.
            return json.getJSONArray("list").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Builds the card view once from the cards cached under "0002" and inserts it into the tip
     * view's parent at the tip's index, so it sits just before the tip. Later calls reuse the view
     * and call addFirstCard again. It returns early if there are no cards or no tip view.
     */
    public void initRthView() {
        if (rthView == null) {
            List cardList = RthCache.getCards("0002");
            if (cardList == null || cardList.isEmpty()) {
                return;
            }
            if (documentTipView == null) {
                return;
            }
            rthView = RthView.create(activity, cardList, false, false, null);
            ViewGroup viewGroup = (ViewGroup) documentTipView.getParent();
            int index = viewGroup.indexOfChild(documentTipView);
            viewGroup.addView(rthView, index);
        }
        rthView.addFirstCard();
    }

    /**
     * With no group, returns the document as the "document" extra with RESULT_OK and finishes.
     * Otherwise it builds a type 14 SessionData, titled by ElementType, and opens the create
     * screen with request code 1000 while this activity stays open.
     */
    public final void finishWithDocument(DocumentObj documentObj) {
        if (group == null) {
            Intent intent = new Intent();
            intent.putExtra("document", (Serializable) documentObj);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        SessionData data = new SessionData();
        data.sessionInfo = new SessionInfo();
        data.sessionInfo.sessionTitle = ElementType.typeToTitle(
                activity, 14);
        data.sessionInfo.sessionType = 14;
        // A null document leaves sectionArr unset, so the session is created without a section.
        if (documentObj != null) {
            data.sectionArr = new ArrayList<>();
            QuestionData d = new QuestionData();
            d.questionInfo = new QuestionInfo();
            d.questionInfo.extend = new ExtendBean();
            // The one section holds only the document's resource id in its extend bean, under
            // domType "weike".
            d.questionInfo.domType = "weike";
            d.questionInfo.extend.resource_id = documentObj.resourceId;
            data.sectionArr.add(d);
        }
        ActivityNavigator.goDocumentCreate(activity, group, data, 1000);
    }

    // 上传本地文档
    public void uploadLocalDocument(LocalDocumentBean localDocument) {

        // Of these callbacks only onResult does anything; end, onError and onStats are empty.
        LocalDocumentUploader.uploadDocument(activity, localDocument, new StatsCallback() {
            @Override
            public void end() {
            }

            @Override
            public void onError(String tag, String msg) {
            }

            @Override
            public void onResult(String key, Object result, String tag) {
                // The result is cast to String before being passed on.
                fetchDocumentResource(key, (String) result, tag);
            }

            @Override
            public void onStats(String category, String action, int count, long duration) {
            }

            // 获取资源信息
            public void fetchDocumentResource(String key, String result, String tag) {

                final ApiResourceGet resourceGet = new ApiResourceGet();
                // The lookup uses the resource id held in localDocument.
                resourceGet.resource_id = localDocument.resourceId;
                // Resource type 2 is sent as a string.
                resourceGet.resource_type = String.valueOf(2);

                // start and end show and hide the progress bar around the request. On success the
                // resource info is read back from the same resourceGet object.
                ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void success(String url, String method, ApiObj apiObj){
                        // 返回文档对象
                        DocumentObj documentObj = new DocumentObj();
                        ResourceInfoBean info = resourceGet.resourceInfo;
                        documentObj.resourceId = info.resource_id;
                        documentObj.content = info.fileName;
                        documentObj.url = info.url;
                        documentObj.size = info.fileSize;
                        documentObj.time = info.time;
                        documentObj.thumbInfo = info.thumbInfo;
                        documentObj.status = info.status;
                        documentObj.pageCount = info.pageCount;
                        documentObj.isDeleted = info.isDeleted;
                        documentObj.isRecycle = info.isRecycle;
                        // The extension comes from the local file, not from the fetched resource
                        // info.
                        documentObj.ext = localDocument.getExt();

                        // The upload is logged after finishWithDocument, because that call does
                        // not return early from this method.
                        finishWithDocument(documentObj);
                        // 上传成功
                        ResourceLog.logUpload(ResourceLog.ResourceLogType.DocumentSessionCreate, info.resource_type, info.resource_id, info.url);
                    }

                    @Override
                    public void failure(String url, String method, String msg){
                    }

                    @Override
                    public void end() {
                        hideProgressBar();
                    }

                    @Override
                    public void start() {
                        showProgressBar();
                    }
                });
            }
        });
    }
}
