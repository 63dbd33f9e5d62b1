/*
 * Shows an image-and-text session. The header cover is sized to the screen width using a banner
 * aspect ratio. After a session is applied, the code picks the last type-6 resource of the element
 * and requests it. The image that comes back is stored as the element's cover and loaded into the
 * cover view. Tapping the cover opens a single-photo browser on that URL, and tapping the
 * watch-detail text opens the session's share URL in an in-app web page titled with a localized
 * string.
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

import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.business.common.model.ImageBannerParam;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import app.source.AuthGatewayFactory;

import app.util.screen.ScreenUtil;

public class TinySessionShowImgtxtFragment extends TinySessionShowListFragment {

    public ImageView coverView;
    public TextView watchDetailView;
    public String coverUrl;

    /**
     * Stores the session id under "sessionId" in the arguments; callers get the base list-fragment
     * type.
     */
    public static TinySessionShowListFragment newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        TinySessionShowListFragment fragment = new TinySessionShowImgtxtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The video fragment sets 11 here in the same way.
        sessionType = 15;
    }

    @Override
    public void bindClickListeners(View v) {
        super.bindClickListeners(v);
        // Both listeners route to onClick, which tells them apart by view id after the parent's
        // handling.
        coverView.setOnClickListener(this);
        watchDetailView.setOnClickListener(this);
    }

    @Override
    public void initHeadView(View headView) {
        super.initHeadView(headView);
        // bindClickListeners dereferences these two fields, so it needs this method to have run
        // first.
        coverView = headView.findViewById(R.id.iv_cover);
        watchDetailView = headView.findViewById(R.id.tv_watch_detail);
        listenerCountLayout.setType(3);
        ViewGroup.LayoutParams param = coverView.getLayoutParams();
        // The view may have no layout params yet; in that case a full-width, wrap-content set is
        // created so that its height can be overridden.
        if (param == null) {
            param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ImageBannerParam imageBannerParam = TeacherUtil.getImageBannerParam(activity);
        int imageW = ScreenUtil.getScreenWidth(activity);
        // Multiplying before dividing keeps precision. For example, a 1080-pixel-wide screen with
        // a 16:9 banner gives 1080 * 9 / 16 = 607 after integer truncation. getW() must be
        // non-zero, since integer division by zero throws.
        int imageH = imageW * imageBannerParam.getH() / imageBannerParam.getW();
        param.height = imageH;
        coverView.setLayoutParams(param);
    }

    @Override
    public void applySession(SessionData sessionData) {
        super.applySession(sessionData);
        if (elementData == null) {
            return;
        }

        List<ResourceBaseBean> resourceBeans = elementData.resource_arr;
        String resourceId = null;
        // 图片资源是5还是6？
        if (resourceBeans != null) {
            // Scans from the end, so the last type-6 resource wins. Types [6 (a), 5, 6 (b)] give
            // b. A null or empty list, or one with no type 6, leaves resourceId null and sends no
            // request.
            for (int i = resourceBeans.size() - 1; i >= 0; i--) {
                ResourceBaseBean item = resourceBeans.get(i);
                if (item.resource_type == 6) {
                    resourceId = item.resource_id;
                    break;
                }
            }
        }
        // isEmpty also skips an id that is present but empty.
        if (!TextUtils.isEmpty(resourceId)) {
            ApiResourceListGet request = new ApiResourceListGet();
            request.parentId = elementData.elementId;
            // Asks for exactly one resource, the chosen id, under this element as parent, with
            // parent type "4" and resource type 6.
            request.parentType = "4";

            ArrayList<String> resourceIds = new ArrayList<>();
            resourceIds.add(resourceId);
            request.resourceIds = resourceIds;
            request.resourceType = 6;
            // start, failure and end are empty, so a failed request leaves the cover and coverUrl
            // as they were.
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void failure(String errorCode, String errorMsg, String rightNow) {

                }

                @Override
                public void end() {

                }

                @Override
                public void success(String code, String msg, ApiObj data) {
                    ResourceImageBean imageBean = null;
                    // Results are read from the request object's resourceItems, not from the data
                    // argument.
                    List<ResourceBaseBean> results = request.resourceItems;
                    if (results != null) {
                        // As with the ids, the last ResourceImageBean in the list is used. With
                        // none, nothing changes.
                        for (int i = results.size() - 1; i >= 0; i--) {
                            ResourceBaseBean item = results.get(i);
                            if (item instanceof ResourceImageBean) {
                                imageBean = (ResourceImageBean) item;
                                break;
                            }
                        }
                    }
                    if (imageBean != null) {
                        // elementData is read when the callback runs, not captured when the
                        // request was made, so it is checked again here.
                        if (elementData != null) {
                            if (elementData.extend == null) {
                                elementData.extend = new ElementExtendBean();
                            }
                            // Caches the image on the element's extend data, creating the extend
                            // bean if absent. The video fragment's resolveCoverUrl prefers this
                            // field as a cover.
                            elementData.extend.resourceImageCoverBean = imageBean;
                        }
                        // coverUrl also gates the cover tap in onClick.
                        coverUrl = imageBean.getUrl(activity);
                        loadCover();
                    }
                }
            });
        }
    }

    private void loadCover() {
        // Without a URL or a cover view, returns without loading; nothing here retries later.
        if (coverUrl == null || coverView == null) {
            return;
        }
        AuthGatewayFactory.create().loadImage(activity, coverUrl, coverView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.iv_cover) {
            // A cover tap does nothing until a cover request has succeeded and set coverUrl.
            if (!TextUtils.isEmpty(coverUrl)) {
                ActivityNavigator.goPhotoBrowseSingle(activity, coverUrl);
            }
        } else if (vid == R.id.tv_watch_detail) {
            // Every link of the chain is checked, and a missing or empty share URL makes the tap a
            // no-op.
            if (sessionData != null && sessionData.sessionInfo != null &&
                    !TextUtils.isEmpty(sessionData.sessionInfo.shareUrl)) {
                new UmuWebActivity.WebActivityBuilder(activity, sessionData.sessionInfo.shareUrl)
                        .setTitle(getString(com.melsanor.i18n.R.string.watch_all_imgtxt))
                        .open();
            }
        }
    }
}
