/*
 * Session screen for document sessions. It sets the type to 14, adds cover, status-bar and detail
 * views to the list header and, after the shared binding, looks up the cover resource given by the
 * first section's extend data. A resource in use shows its thumbnail and hides the status bar.
 * Otherwise the bar shows a deleted or a waiting message, and in the waiting case a refresh button
 * repeats the cover lookup. Tapping the cover opens it full size, and the detail link opens the
 * session's share URL in the PDF viewer.
 */
package com.melsanor.activity.session.tiny.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.activity.web.activity.PdfBrowseActivity;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.ResourceInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;

import java.util.List;

import app.callback3.ObjectCallback;

import app.source.AuthGatewayFactory;

public class TinySessionShowDocumentFragment extends TinySessionShowListFragment {
    public ImageView coverImage;
    public TextView watchDetailView;
    public View documentBar;
    public TextView documentCodeView;
    public TextView refreshView;
    /**
     * Kept so that the refresh button can repeat the last lookup with the same data.
     */
    public ExtendBean extendBean;
    /**
     * Set only while the resource is in use; tapping the cover does nothing while it is empty.
     */
    public String coverUrl;

    /** 新建实例, 接收sessionId参数 */
    public static TinySessionShowListFragment newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        TinySessionShowDocumentFragment fragment = new TinySessionShowDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 14 is not one of the playable types, so loadData in the base class uses the plain
        // session request.
        sessionType = 14;
    }

    @Override
    public void initHeadView(View view) {
        super.initHeadView(view);
        coverImage = view.findViewById(R.id.iv_document_cover);
        documentBar = view.findViewById(R.id.rl_document_bar);
        documentCodeView = view.findViewById(R.id.tv_document_code);
        refreshView = view.findViewById(R.id.tv_document_refresh);
        watchDetailView = view.findViewById(R.id.tv_watch_detail);
        listenerCountLayout.setType(3);
        // Hides the edit entry from the shared header for document sessions.
        view.findViewById(R.id.tv_edit).setVisibility(View.GONE);

        view.findViewById(R.id.ll_rating).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewBound(View v) {
        super.onViewBound(v);
        coverImage.setOnClickListener(this);
        watchDetailView.setOnClickListener(this);
    }

    @Override
    public void applySession(SessionData data) {
        super.applySession(data);
        if (data != null){
            List<QuestionData> questionList = data.sectionArr;
            // Only the first section is used; a missing list, element or question info leaves the
            // cover as it is.
            if (questionList != null && !questionList.isEmpty()) {
                QuestionData questionData = questionList.get(0);
                if (questionData != null && questionData.questionInfo != null) {
                    fetchExtendBean(questionData.questionInfo.extend);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the shared view ids first, and the document's own ids are checked
        // after it.
        super.onClick(v);

        int vId = v.getId();
        if (vId == R.id.iv_document_cover) {
            if (!TextUtils.isEmpty(coverUrl)) {
                ActivityNavigator.goPhotoBrowseSingle(activity, coverUrl);
            }
        } else if (vId == R.id.tv_watch_detail) {
            // 查看详情
            if (sessionData != null && sessionData.sessionInfo != null) {
                SessionInfo sessionInfo = sessionData.sessionInfo;
                String shareUrl = sessionInfo.shareUrl;
                if (!TextUtils.isEmpty(shareUrl)) {
                    new PdfBrowseActivity.PdfBrowseActivityBuilder(activity, shareUrl)
                            .setTitle(getString(com.melsanor.i18n.R.string.watch_document))
                            .setCanShare(false)
                            .open();
                }
            }
        }
    }

    public final void fetchExtendBean(ExtendBean bean) {
        extendBean = bean;
        // The callback can run after the fragment has been removed, so a result is applied only
        // while it is still added, and a null result is ignored.
        GroupSessionHelper.loadCoverImage(activity, 14, bean, new ObjectCallback() {
            @Override
            public void callback(Object given) {
                if (given != null) {
                    if (isAdded()) {
                        applyResourceInfo((ResourceInfo) given);
                    }
                }
            }
        });
    }

    public final void applyResourceInfo(ResourceInfo resourceInfo) {
        if (resourceInfo != null) {
            // An in-use resource hides the status bar and loads its thumbnail; the else branch
            // shows the bar with a deleted or waiting message.
            if (resourceInfo.isInUseStatus()) {
                if (documentBar != null) {
                    documentBar.setVisibility(View.GONE);
                }
                coverUrl = resourceInfo.getThumb(activity);
                if (coverUrl != null && coverImage != null) {
                    AuthGatewayFactory.create().loadImage(activity, coverUrl, coverImage);
                }
            } else {
                if (documentBar != null) {
                    documentBar.setVisibility(View.VISIBLE);
                }
                boolean isDeleted = resourceInfo.isDelete();
                if (documentCodeView != null) {
                    documentCodeView.setText(getString(isDeleted ? com.melsanor.i18n.R.string.state_document_delete : com.melsanor.i18n.R.string.hint_document_upload_waiting));
                }
                if (refreshView != null) {
                    // A deleted document hides the refresh button; only the waiting state offers a
                    // retry.
                    refreshView.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
                    // A new listener is set on each call, and it retries with whatever extendBean
                    // holds when it is tapped.
                    refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchExtendBean(extendBean);
                        }
                    });
                }
            }
        }
    }
}
