/*
 * Shows an article session by extending the list fragment with a cover image and a link that opens
 * the article. applySession looks for a resource id, first in the first question's extend data,
 * or, when there are no questions, in the first resource of type 6. It then loads that resource's
 * thumbnail through GroupSessionHelper. The load callback stores coverUrl, and updateCoverView
 * shows or hides the image to match. Tapping the cover browses coverUrl, the detail link opens the
 * session's share URL in a web page, and the edit view opens the article editor. onViewBound
 * relies on initHeadView having already found the cover and detail views.
 */
package com.melsanor.activity.session.tiny.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback3.ObjectCallback;
import app.source.AuthGatewayFactory;
import app.util.screen.ScreenUtil;
import imageload.ImageLoadRequestBuilder;

import com.google.common.collect.Iterables;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.create.SessionCreateArticleActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.ResourceInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;

import java.util.List;

import util.ListUtil;

/**
 * 云课课程：文章页
 */
public class TinySessionShowArticleFragment extends TinySessionShowListFragment {

    public String coverUrl;
    public ImageView coverImage;
    public TextView watchDetailView;

    /**
     * The session id travels in the arguments under "sessionId".
     */
    public static TinySessionShowListFragment newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);

        TinySessionShowArticleFragment fragment = new TinySessionShowArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fixes the type at attach time to 13, the same code the host activity maps to this
        // fragment.
        this.sessionType = 13;
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);

        coverImage.setOnClickListener(this);
        watchDetailView.setOnClickListener(this);
    }

    @Override
    public void initHeadView(View view) {
        super.initHeadView(view);

        coverImage = view.findViewById(R.id.iv_cover);
        watchDetailView = view.findViewById(R.id.tv_watch_detail);

        typeIcon.setType(3);
        // The edit view may be absent from the layout; when present, it opens the article editor.
        if (null != editView) {
            editView.setOnClickListener(this::onCoverDetailClick);
        }
        // The cover stays hidden until a thumbnail URL arrives. Its height is 9/16 of the screen
        // width in integer math, so a 1080 px wide screen gives 9720 / 16 = 607 px.
        coverImage.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // A view that has no layout params yet gets full-width LinearLayout params, so the height
        // can still be set.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = ScreenUtil.getScreenWidth(activity) * 9 / 16;
        coverImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_cover) {
            // A tap on the cover does nothing while coverUrl is empty. The detail link needs
            // sessionInfo and a non-empty shareUrl.
            if (!TextUtils.isEmpty(coverUrl)) {
                NavigationUtil.goPhotoBrowseSingle(activity, coverUrl);
            }
        } else if (id == R.id.tv_watch_detail) {
            if (sessionData != null && sessionData.sessionInfo != null) {
                String url = sessionData.sessionInfo.shareUrl;
                if (!TextUtils.isEmpty(url)) {
                    new UmuWebActivity.WebActivityBuilder(activity, url)
                            .setTitle(getString(com.melsanor.i18n.R.string.view_article))
                            .open();
                }
            }
        }
    }

    @Override
    public void applySession(SessionData data) {
        super.applySession(data);
        if (null == data) {
            return;
        }
        List<QuestionData> questions = data.sectionArr;
        SessionInfo info = data.sessionInfo;
        // With no questions, the fallback takes the first resource with a non-empty resource_id
        // and type 6. For example, types [2, 6, 6] give position 1, and no match gives -1.
        if (questions == null || questions.isEmpty()) {
            // questions为空，尝试从sessionInfo中resource_type=6的资源获取
            if (info != null && ListUtil.isNotEmpty(info.resource_arr)) {
                int position = Iterables.indexOf(info.resource_arr, r ->
                        ListUtil.isNotEmpty(r.resource_id) && r.resource_type == 6);
                if (position >= 0) {
                    ResourceBaseBean bean = info.resource_arr.get(position);
                    ExtendBean extend = new ExtendBean();
                    extend.resource_id = bean.resource_id;
                    GroupSessionHelper.loadCoverImage(activity, 13, extend, this::onThumbLoaded);
                } else {
                    // No usable resource clears coverUrl, which hides the image.
                    coverUrl = "";
                    updateCoverView();
                }
            } else {
                coverUrl = "";
                updateCoverView();
            }
            return;
        }

        // Only the first question is used. A missing question, questionInfo or extend returns
        // early and leaves the current cover as it is.
        QuestionData question = questions.get(0);
        if (question == null || question.questionInfo == null) {
            return;
        }
        ExtendBean extend = question.questionInfo.extend;
        if (extend == null) {
            return;
        }
        // This callback does the same work as onThumbLoaded: a null result changes nothing, and a
        // non-null one is read as a ResourceInfo thumbnail.
        GroupSessionHelper.loadCoverImage(activity, 13, extend, new ObjectCallback() {
            @Override
            public void callback(Object arg0) {
                if (arg0 != null) {
                    coverUrl = ((ResourceInfo) arg0).getThumb();
                    updateCoverView();
                }
            }
        });
    }

    public final void openCreateArticle() {
        // The cast assumes the host is TinySessionShowActivity. An empty group id falls back to
        // sessionInfo.groupId, which may itself be null.
        String groupId = ((TinySessionShowActivity) activity).getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            if (sessionData != null && sessionData.sessionInfo != null) {
                groupId = sessionData.sessionInfo.groupId;
            }
        }
        // 是否显示“AI总结”
        boolean isShowAiSessionSummarySwitch = false;
        // The AI summary switch is shown only when the setup value equals 1; a null anywhere along
        // the chain leaves it off.
        if (sessionData != null && sessionData.sessionInfo != null
                && sessionData.sessionInfo.setup != null
                && sessionData.sessionInfo.setup.aiSessionSummarySwitch != null) {
            isShowAiSessionSummarySwitch = sessionData.sessionInfo.setup.aiSessionSummarySwitch == 1;
        }
        new SessionCreateArticleActivity.ArticleEditBuilder(activity, groupId,
                null, sessionId, isShowAiSessionSummarySwitch)
                .setTitle(getString(com.melsanor.i18n.R.string.article))
                .open();
    }

    public final void onCoverDetailClick(View v) {
        openCreateArticle();
    }

    public final void onThumbLoaded(Object arg0) {
        // A null result leaves coverUrl unchanged. Otherwise the object is cast to ResourceInfo
        // and its thumbnail URL is shown.
        if (arg0 != null) {
            coverUrl = ((ResourceInfo) arg0).getThumb();
            updateCoverView();
        }
    }

    public final void updateCoverView() {
        // Does nothing before initHeadView has bound coverImage. A non-empty URL shows the view
        // and loads the image into it through the auth gateway loader.
        if (coverImage != null) {
            if (!TextUtils.isEmpty(coverUrl)) {
                coverImage.setVisibility(View.VISIBLE);
                AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                        .setContext(activity)
                        .setUrl(coverUrl)
                        .setTarget(coverImage));
            } else {
                coverImage.setVisibility(View.GONE);
            }
        }
    }
}
