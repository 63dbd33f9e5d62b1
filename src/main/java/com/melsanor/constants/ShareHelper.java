/*
 * Builds and opens share sheets for groups, enrollments, elements and sessions, and supplies the
 * titles, descriptions, cover images and signed URLs those sheets show. Session sharing runs from
 * shareSession to shareSessionWithUrl. That method fetches a share URL when the session has none,
 * then hands off to shareSessionByType. shareSessionByType picks a sheet layout by sessionType and
 * may first go through shareSessionWithResources to load image resources for shareSessionDefault.
 * Every ShareSheetBuilder chain attaches an item handler that fills the delivered ShareAction
 * subtype by item id, and ends with build(). Most text getters follow one pattern: a non-empty
 * setup override wins, then data fields, then a formatted string resource.
 */
package com.melsanor.constants;

import android.app.Activity;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.VersionTypeHelper;
import com.library.util.aes256.AESUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.i18n.R;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.share.ShareLiveModule;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.http.callback.ApiCallback2;
import app.obraren.ObraRenHelper;
import imageload.ImageUrlRules;
import app.util.screen.ScreenUtil;
import app.share4.ShareAction;
import app.share4.ShareGroup;
import app.share4.ShareQrCode;
import app.share4.ShareText;
import app.sharemenu.MenuOptions;
import app.sharemenu.ShareSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract and holding only static members plus a nested interface, so it is used through its
 * static methods.
 */
public abstract class ShareHelper {
    public interface ShareCallback {

    }

    /**
     * Shares an element as a session. The element becomes SessionData via toSession() and is
     * wrapped in a GroupData whose only set field is groupId, taken from the element's parentId.
     * Group title and other group fields therefore stay unset for the title and QR lookups
     * downstream. A null element does nothing.
     */
    public static void shareElement(Activity activity, ElementDataBean elementDataBean) {
        if (elementDataBean == null) {
            return;
        }
        // A fresh GroupInfo is needed because shareSessionWithUrl reads groupData.groupInfo and
        // the later item handlers dereference it for groupId.
        GroupData groupData = new GroupData();
        groupData.groupInfo = new GroupInfo();
        groupData.groupInfo.groupId = elementDataBean.parentId;
        SessionData sessionData = elementDataBean.toSession();
        shareSession(activity, groupData, sessionData);
    }

    /**
     * Loads an element by id, then shares it the same way as shareElement. A null or empty id
     * returns before any request. A progress bar is shown between start() and end() when the
     * activity is a BaseActivity. A failed request shows no sheet and no message.
     */
    public static void fetchAndShareElement(Activity activity, String elementId) {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        ApiElementGet apiElementGet = new ApiElementGet();
        apiElementGet.element.elementId = elementId;
        ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String next, String success, ApiObj result) {
                // The result is read from the request object's dataResult rather than the callback
                // arguments. toSession() is called on it without a null check, so this path relies
                // on a populated result.
                ElementDataBean elementDataBean = apiElementGet.dataResult;
                GroupData groupData = new GroupData();
                groupData.groupInfo = new GroupInfo();
                groupData.groupInfo.groupId = elementDataBean.parentId;
                SessionData sessionData = elementDataBean.toSession();
                shareSession(activity, groupData, sessionData);
            }

            @Override
            public void failure(String next, String msg, String data) {
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }

            @Override
            public void start() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }
        });
    }

    /**
     * Opens the enrollment share sheet. data, its groupInfo and its enroll must all be non-null,
     * or nothing is shown. Title and description come from getEnrollShareTitle and
     * getEnrollShareContent, and the link is enroll.shareUrl.
     */
    public static void shareEnroll(final Activity activity, final GroupData data) {
        if (data == null || data.groupInfo == null || data.enroll == null) {
            return;
        }
        new ShareSheet.ShareSheetBuilder(activity)
                .sourceType(0)
                .title(getEnrollShareTitle(activity, data))
                .description(getEnrollShareContent(activity, data))
                .url(data.enroll.shareUrl)
                .scene(9)
                .itemHandler(new ShareSheet.ItemHandler() {
                    @Override
                    public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                        // Only item 4 is customised here. Its action is cast to ShareQrCode and
                        // given the group id, the enrollment QR value, the group title and a null
                        // link. Other items keep the values the builder set.
                        if (itemId == 4) {
                            ((ShareQrCode) action)
                                    .setTitle6(data.groupInfo.groupId)
                                    .setDesc3(data.enroll.shareQrc)
                                    .setImageUrl2(data.groupInfo.groupTitle)
                                    .setLink(null);
                        }
                        // The same false value is returned for every item id, after any filling of
                        // the action.
                        return false;
                    }
                })
                .build();
    }

    /**
     * Shares a group and requires non-null data, a groupInfo and a non-empty groupId. shareScene
     * gets the head image sized to the screen width, and shareTag gets the same image at width
     * 100. The copy item appears only when the group has an access code. The extra channel list
     * comes from getGroupShareChannels, so isZhMcCenterEnable decides whether item 9 is offered.
     */
    public static void shareGroup(final Activity activity, final GroupData data, boolean isZhMcCenterEnable) {
        if (data == null) {
            return;
        }
        final GroupInfo groupInfo = data.groupInfo;
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.groupId)) {
            return;
        }
        new ShareSheet.ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(102)
                .shareId(groupInfo.groupId)
                .title(getGroupShareTitle(activity, groupInfo))
                .description(getGroupShareDesc(activity, groupInfo))
                .url(getGroupShareUrl(groupInfo))
                .shareScene(ImageUrlRules.appendWidthUrl(groupInfo.headImg,
                        ScreenUtil.getScreenWidth(activity)))
                .shareTag(ImageUrlRules.appendWidthUrl(groupInfo.headImg, 100))
                .showCopyItem(!TextUtils.isEmpty(groupInfo.accessCode))
                .extraItems(getGroupShareChannels(data, isZhMcCenterEnable))
                .itemHandler((ShareSheet sheet, int itemId, final ShareAction action) -> {
                    // The item id decides which ShareAction subtype is cast. Item 9 becomes a
                    // ShareGroup and gets the whole GroupData. Item 7 becomes a ShareText with
                    // groupId and accessCode. Item 4 becomes a ShareQrCode with the card view, QR
                    // value and group title.
                    switch (itemId) {
                        case 9:
                            ((ShareGroup) action).setGroup(data);
                            break;
                        case 7:
                            ((ShareText) action)
                                    .setTitle5(groupInfo.groupId)
                                    .setDesc2(groupInfo.accessCode);
                            break;

                        case 4:
                            ((ShareQrCode) action)
                                    .setTitle6(groupInfo.groupId)
                                    .setUrl(groupInfo.share_card_view)
                                    .setDesc3(groupInfo.shareQrc)
                                    .setImageUrl2(groupInfo.groupTitle);
                            break;
                    }
                    return false;
                })
                .build();
    }

    /**
     * Convenience entry with a retry count of 1 and no callback. With that count, a failed
     * share-URL fetch ends without a retry and without a sheet.
     */
    public static void shareSession(final Activity activity, final GroupData groupData, final SessionData sessionData) {
        shareSessionWithUrl(activity, groupData, sessionData, 1, null);
    }

    /**
     * Shares a session after making sure a share URL exists. When sessionInfo.shareUrl is
     * non-empty, it goes straight to shareSessionByType. Otherwise the URL is fetched and the
     * result passes through dispatchSessionShare. sessionData.sessionInfo is read without a null
     * check, so callers must supply it. Example: with retryTimes 3 and failing fetches, the
     * retries run with 2 and then 1; a failure at 1 stops.
     */
    public static void shareSessionWithUrl(final Activity activity, final GroupData groupData, final SessionData sessionData, final int retryTimes, final ShareCallback shareCallback) {
        if (groupData == null || sessionData == null) {
            return;
        }
        final GroupInfo groupInfo = groupData.groupInfo;
        final SessionInfo sessionInfo = sessionData.sessionInfo;
        final int sessionType = sessionInfo.sessionType;
        final String shareUrl = sessionInfo.shareUrl;
        if (!TextUtils.isEmpty(shareUrl)) {
            shareSessionByType(activity, sessionData, groupInfo, sessionInfo, sessionType, shareUrl);
        } else {
            // The callback leaves onStart and onFinish empty, so no progress bar is shown during
            // this fetch.
            HttpRequestData.getSessionShareUrl(activity, sessionInfo.sessionId, new ApiCallback2<String>() {

                @Override
                public void onSuccess(boolean cache, String shareUrl) {
                    // The fetched shareUrl parameter shadows the empty outer value. sessionType is
                    // the one captured before the request.
                    dispatchSessionShare(activity, sessionData, groupInfo, sessionInfo, sessionType, shareUrl);
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Each retry starts a fresh shareSessionWithUrl with one fewer attempt,
                    // re-reading sessionInfo.shareUrl before fetching again.
                    int nextRetryTimes = retryTimes;
                    if (nextRetryTimes > 1) {
                        shareSessionWithUrl(activity, groupData, sessionData, nextRetryTimes - 1, null);
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Chooses the sheet layout by sessionType. Type 18 hands off to ObraRenHelper, and type 11 may
     * load image resources first. Types 7 and 12 to 15 use shareSessionDefault. Types 16 and 17
     * build sheets with link and copy settings, and any other value gets a plain sheet. The
     * builder branches read sessionInfo, and the QR handlers read groupInfo fields, without null
     * checks.
     */
    public static void shareSessionByType(final Activity activity, final SessionData sessionData, final GroupInfo groupInfo, final SessionInfo sessionInfo, final int sessionType, final String shareUrl) {
        switch (sessionType) {
            case 18:
                if (sessionData == null || sessionData.sessionInfo == null) {
                    return;
                }
                // Only three things go to the live share: the group title, a copy of live_status
                // in a new ResourceInfoBean, and the element form of the session. Other fields of
                // the session's resource info are not carried over.
                ShareLiveModule shareLiveModule = new ShareLiveModule();
                if (groupInfo != null) {
                    shareLiveModule.groupTitle = groupInfo.groupTitle;
                }
                if (sessionData.sessionInfo.extend != null && sessionData.sessionInfo.extend.resourceInfoBean != null) {
                    shareLiveModule.resourceInfoBean = new ResourceInfoBean();
                    shareLiveModule.resourceInfoBean.live_status = sessionData.sessionInfo.extend.resourceInfoBean.live_status;
                }
                shareLiveModule.elementDataBean = sessionData.sessionInfo.toElementDataBean();
                ObraRenHelper.shareLiveElement(activity, shareLiveModule);
                break;
            case 7:
                shareSessionDefault(activity, sessionData, groupInfo, shareUrl, null);
                break;
            case 17:
                // isIng becomes true only when the video resource reports meeting state 2, and a
                // true value hides the link item through showLinkItem(!isIng). If any link in the
                // chain is null, the link item is shown.
                boolean isIng = false;
                if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.extend != null
                        && sessionData.sessionInfo.extend.videoResourceInfoE != null) {
                    isIng = (2 == sessionData.sessionInfo.extend.videoResourceInfoE.getMeetingState());
                }

                new ShareSheet.ShareSheetBuilder(activity)
                        .cnOnly(true)
                        .sourceType(104)
                        .shareId(sessionInfo.sessionId)
                        .title(getSessionShareTitle(activity, groupInfo, sessionData))
                        .description(getSessionShareContent(activity, sessionData))
                        .url(shareUrl)
                        .scene(sessionType)
                        .pageName(sessionInfo.getTypeName())
                        .showLinkItem(!isIng)
                        .copyText(sessionInfo.sessionId)
                        .reportTag(sessionInfo.sessionTitle)
                        .itemHandler(new ShareSheet.ItemHandler() {
                            @Override
                            public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                                // Item 4 fills the QR action with group and session fields. Item 8
                                // only sets the generic action's title to the session title. Other
                                // items are left as built.
                                switch (itemId) {
                                    case 4:
                                        ((ShareQrCode) action)
                                                .setTitle6(groupInfo.groupId)
                                                .setUrl(sessionInfo.share_card_view)
                                                .setDesc3(sessionInfo.shareQrc)
                                                .setImageUrl2(groupInfo.groupTitle)
                                                .setLink(sessionInfo.sessionTitle);
                                        break;
                                    case 8:
                                        action.setTitle(sessionInfo.sessionTitle);
                                        break;
                                }
                                return false;
                            }
                        })
                        .build();
                break;

            case 11:
                shareSessionWithResources(activity, sessionData, groupInfo, shareUrl);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                shareSessionDefault(activity, sessionData, groupInfo, shareUrl, null);
                break;
            case 16:
                // Differs from type 17 in two ways. Both shareScene and shareTag get the first
                // section's image from getSectionImageUrl, which may be null. The link item is
                // always shown.
                new ShareSheet.ShareSheetBuilder(activity)
                        .cnOnly(true)
                        .sourceType(104)
                        .shareId(sessionInfo.sessionId)
                        .title(getSessionShareTitle(activity, groupInfo, sessionData))
                        .description(getSessionShareContent(activity, sessionData))
                        .url(shareUrl)
                        .shareScene(getSectionImageUrl(sessionData))
                        .shareTag(getSectionImageUrl(sessionData))
                        .scene(sessionType)
                        .pageName(sessionInfo.getTypeName())
                        .showLinkItem(true)
                        .copyText(sessionInfo.sessionId)
                        .reportTag(sessionInfo.sessionTitle)
                        .itemHandler(new ShareSheet.ItemHandler() {
                            @Override
                            public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                                switch (itemId) {
                                    case 4:
                                        ((ShareQrCode) action)
                                                .setTitle6(groupInfo.groupId)
                                                .setUrl(sessionInfo.share_card_view)
                                                .setDesc3(sessionInfo.shareQrc)
                                                .setImageUrl2(groupInfo.groupTitle)
                                                .setLink(sessionInfo.sessionTitle);
                                        break;
                                    case 8:
                                        action.setTitle(sessionInfo.sessionTitle);
                                        break;
                                }
                                return false;
                            }
                        })
                        .build();
                break;

            default:
                // Fallback sheet for unlisted types. No image, link or copy settings are passed,
                // and the page name comes from sessionData.getTypeName() rather than
                // sessionInfo's.
                new ShareSheet.ShareSheetBuilder(activity)
                        .cnOnly(true)
                        .sourceType(104)
                        .shareId(sessionInfo.sessionId)
                        .title(getSessionShareTitle(activity, groupInfo, sessionData))
                        .description(getSessionShareContent(activity, sessionData))
                        .url(shareUrl)
                        .scene(sessionType)
                        .pageName(sessionData.getTypeName())
                        .itemHandler(new ShareSheet.ItemHandler() {
                            @Override
                            public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                                switch (itemId) {
                                    case 4:
                                        ((ShareQrCode) action)
                                                .setTitle6(groupInfo.groupId)
                                                .setUrl(sessionInfo.share_card_view)
                                                .setDesc3(sessionInfo.shareQrc)
                                                .setImageUrl2(groupInfo.groupTitle)
                                                .setLink(sessionInfo.sessionTitle);
                                        break;
                                    case 8:
                                        action.setTitle(sessionInfo.sessionTitle);
                                        break;
                                }
                                return false;
                            }
                        })
                        .build();
                break;
        }
    }

    /**
     * Builds the session sheet used by types 7, 11 and 12 to 15. The title comes from
     * getSessionWxTitle with groupInfo.groupTitle, so groupInfo and sessionData.sessionInfo must
     * be non-null. The description comes from getSessionShareDesc. Both images come from
     * getSessionCoverUrl, screen-wide for shareScene and width 100 for shareTag. resourceItems may
     * be null; when given, a loaded image resource takes priority as the cover.
     */
    public static void shareSessionDefault(final Activity activity, final SessionData sessionData, final GroupInfo groupInfo, final String shareUrl, List resourceItems) {
        final SessionInfo sessionInfo = sessionData.sessionInfo;
        final int sessionType = sessionInfo.sessionType;

        new ShareSheet.ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(104)
                .shareId(sessionInfo.sessionId)
                .title(getSessionWxTitle(groupInfo.groupTitle, sessionData))
                .description(getSessionShareDesc(activity, sessionData))
                .url(shareUrl)
                .shareScene(getSessionCoverUrl(activity, sessionData, true, resourceItems))
                .shareTag(getSessionCoverUrl(activity, sessionData, false, resourceItems))
                .scene(sessionType)
                .pageName(sessionData.getTypeName())
                .itemHandler(new ShareSheet.ItemHandler() {
                    @Override
                    public boolean handle(ShareSheet sheet, int itemId, ShareAction action) {
                        switch (itemId) {
                            case 4:
                                ((ShareQrCode) action)
                                        .setTitle6(groupInfo.groupId)
                                        .setUrl(sessionInfo.share_card_view)
                                        .setDesc3(sessionInfo.shareQrc)
                                        .setImageUrl2(groupInfo.groupTitle)
                                        .setLink(sessionInfo.sessionTitle);
                                break;
                            case 8:
                                action.setTitle(sessionInfo.sessionTitle);
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * Forwards unchanged to shareSessionByType; called from the share-URL fetch callback.
     */
    public static void dispatchSessionShare(Activity activity, SessionData sessionData, GroupInfo groupInfo,
                                            SessionInfo sessionInfo, int sessionType, String shareUrl) {
        shareSessionByType(activity, sessionData, groupInfo, sessionInfo, sessionType, shareUrl);
    }

    /**
     * Forwards unchanged to shareSessionDefault; called from both outcomes of the resource
     * request.
     */
    public static void dispatchSessionDefault(Activity activity, SessionData sessionData, GroupInfo groupInfo,
                                              String shareUrl, List resourceItems) {
        shareSessionDefault(activity, sessionData, groupInfo, shareUrl, resourceItems);
    }

    /**
     * For type-11 sessions, collects the ids of every resource whose resource_type is 6. If there
     * are any, it requests their details before sharing, so the first image can serve as the
     * cover. With no such resource, it shares at once without a request. Both request outcomes
     * still open the sheet; only success passes resourceItems along.
     */
    public static void shareSessionWithResources(final Activity activity, final SessionData sessionData,
                                                 final GroupInfo groupInfo, final String shareUrl) {
        List<String> needGetList = new ArrayList<>();
        SessionInfo sessionInfo = sessionData.sessionInfo;
        List<ResourceBaseBean> resource_arr = sessionInfo.resource_arr;
        if (resource_arr != null) {
            for (ResourceBaseBean resourceBaseBean : resource_arr) {
                if (resourceBaseBean.resource_type == 6) {
                    needGetList.add(resourceBaseBean.resource_id);
                }
            }
        }
        if (needGetList.isEmpty()) {
            shareSessionDefault(activity, sessionData, groupInfo, shareUrl, null);
        } else {
            // Resolved once before the request, so start() and end() toggle the progress bar only
            // for BaseActivity hosts.
            final BaseActivity hostActivity = (activity instanceof BaseActivity) ? (BaseActivity) activity : null;
            ApiResourceListGet request = new ApiResourceListGet();
            request.resourceIds = needGetList;
            request.parentId = sessionInfo.sessionId;
            // These parameters scope the lookup to this session as parent, with parent type "4",
            // and to resource type 6, matching the filter used to build needGetList.
            request.parentType = "4";
            request.resourceType = 6;
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {

                @Override
                public void start() {
                    if (hostActivity != null)
                        hostActivity.showProgressBar();
                }

                @Override
                public void success(String code, String message, ApiObj apiObj) {
                    // resourceItems is read off the request object after success. On failure, null
                    // is passed, so getSessionCoverUrl falls back to question and session data.
                    dispatchSessionDefault(activity, sessionData, groupInfo, shareUrl, request.resourceItems);
                }

                @Override
                public void failure(String code, String message, String data) {
                    dispatchSessionDefault(activity, sessionData, groupInfo, shareUrl, null);
                }

                @Override
                public void end() {
                    if (hostActivity != null)
                        hostActivity.hideProgressBar();
                }
            });
        }
    }

    /**
     * Builds the extra channel ids for the group sheet. A group whose isAGL() is true gets only
     * [3]. Otherwise the order is 4, 8, then 9 when both VersionTypeHelper.isCn() and
     * isZhMcCenterEnable hold, then MenuOptions.getCnOptions(), then 3 and 7. Example: a non-AGL
     * group, isCn true, flag false and getCnOptions returning [1, 2] give [4, 8, 1, 2, 3, 7]. A
     * null groupData or groupInfo takes the non-AGL path.
     */
    public static List<Integer> getGroupShareChannels(GroupData groupData, boolean isZhMcCenterEnable) {
        List<Integer> options = new ArrayList<>();

        if (groupData != null && groupData.groupInfo != null && groupData.groupInfo.isAGL()) {
            options.add(3);
            return options;
        }

        options.add(4);
        options.add(8);

        if (VersionTypeHelper.isCn() && isZhMcCenterEnable) {
            options.add(9);
        }

        options.addAll(MenuOptions.getCnOptions());
        options.add(3);
        options.add(7);
        return options;
    }

    /**
     * Returns the first image resource's thumbnail with the requested width appended. The raw list
     * is cast to List<ResourceBaseBean>, so every element must be a ResourceBaseBean.
     * resource_type 6 and the ResourceImageBean subtype are both checked before the cast. Example:
     * items [video, image with empty thumb, image with "t"] yield appendWidthUrl("t", width); no
     * match yields null.
     */
    public static String getFirstImageThumbUrl(List resourceItems, int width) {
        for (ResourceBaseBean resourceBaseBean : (List<ResourceBaseBean>) resourceItems) {
            if (resourceBaseBean.resource_type == 6
                    && resourceBaseBean instanceof ResourceImageBean) {
                ResourceImageBean resourceImageBean = (ResourceImageBean) resourceBaseBean;
                if (!TextUtils.isEmpty(resourceImageBean.thumb_url)) {
                    return ImageUrlRules.appendWidthUrl(resourceImageBean.thumb_url, width);
                }
            }
        }
        return null;
    }

    /**
     * Builds the result-share link for one question of a session: host, sessionId, questionId and
     * sKey. sKey is the MD5 of sessionId followed by "_secureKey", encoded with the platform
     * default charset. Both ids are concatenated as given, so a null id becomes the text "null".
     */
    public static String getResultShareUrl(String sessionId, String questionId) {
        String sKey = AESUtil.getMD5((sessionId + "_secureKey").getBytes());
        return getResultShareHost() + "sessionId=" + sessionId + "&questionId=" + questionId + "&sKey=" + sKey;
    }

    /**
     * Signs the same way as getResultShareUrl and also uses the resultShare host, so the two links
     * differ only by the questionId parameter.
     */
    public static String getSessionShareUrl(String sessionId) {
        String sKey = AESUtil.getMD5((sessionId + "_secureKey").getBytes());
        return getResultShareHost() + "sessionId=" + sessionId + "&sKey=" + sKey;
    }

    /**
     * Ends in "?", so callers append query parameters directly.
     */
    public static String getResultShareHost() {
        return HostUtil.HOST_M + "model/resultShare?";
    }

    /**
     * Looks only at the first entry of sectionArr. The first pic_url of its extend is returned
     * only when its questionInfo reports isHasMedia(). Missing or empty sections, or no media,
     * give null.
     */
    public static String getSectionImageUrl(SessionData sessionData) {
        String shareImgUrl = null;
        if (sessionData != null && sessionData.sectionArr != null && sessionData.sectionArr.size() > 0) {
            QuestionData firstQuestionData = sessionData.sectionArr.get(0);
            QuestionInfo questionInfo = firstQuestionData.questionInfo;
            if (questionInfo != null && questionInfo.isHasMedia()) {
                shareImgUrl = firstQuestionData.questionInfo.extend.pic_url.get(0);
            }
        }
        return shareImgUrl;
    }

    /**
     * Description for the type-16, type-17 and default sheets. A non-empty setup.wxShareDesc wins.
     * Type 16 with a title uses share_homework_content with UserConfig's teacher name and the
     * title. Everything else uses share_content with the Teacher instance's name, or "", and the
     * title, which stays "" when empty.
     */
    public static String getSessionShareContent(Activity activity, SessionData sessionData) {
        String sessionTitle = "";
        if (sessionData != null && sessionData.sessionInfo != null) {
            if (sessionData.sessionInfo.setup != null && !TextUtils.isEmpty(sessionData.sessionInfo.setup.wxShareDesc)) {
                return sessionData.sessionInfo.setup.wxShareDesc;
            }
            if (!TextUtils.isEmpty(sessionData.sessionInfo.sessionTitle)) {
                sessionTitle = sessionData.sessionInfo.sessionTitle;
            }
        }
        if (sessionData != null && sessionData.sessionInfo != null && sessionData.sessionInfo.sessionType == 16 && !TextUtils.isEmpty(sessionData.sessionInfo.sessionTitle)) {
            return activity.getString(R.string.share_homework_content, UserConfig.getTeacherName(), sessionData.sessionInfo.sessionTitle);
        } else {
            Teacher teacher = Teacher.newInstance();
            return activity.getString(R.string.share_content, teacher != null ? teacher.teacherName : "", sessionTitle);
        }
    }

    /**
     * Title for the same sheets; a non-empty setup.wxShareTitle wins. Otherwise the session and
     * group titles are combined. Example: title "Quiz" with group "Math" gives share_title("Quiz",
     * "Math"). "Quiz" with no group gives share_title_single("Quiz"). No title gives
     * share_title_single with the group title, possibly "".
     */
    public static String getSessionShareTitle(Activity activity, GroupInfo groupInfo, SessionData sessionData) {
        if (sessionData != null && sessionData.sessionInfo != null) {
            if (sessionData.sessionInfo.setup != null && !TextUtils.isEmpty(sessionData.sessionInfo.setup.wxShareTitle)) {
                return sessionData.sessionInfo.setup.wxShareTitle;
            }
        }
        String groupTitle = "";
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.groupTitle)) {
            groupTitle = groupInfo.groupTitle;
        }

        String awName = null;
        if (sessionData != null && sessionData.sessionInfo != null) {
            awName = sessionData.sessionInfo.sessionTitle;
        }

        String result;
        if (TextUtils.isEmpty(awName)) {
            result = activity.getString(R.string.share_title_single, groupTitle);
        } else {
            if (TextUtils.isEmpty(groupTitle)) {
                result = activity.getString(R.string.share_title_single, awName);
            } else {
                result = activity.getString(R.string.share_title, awName, groupTitle);
            }
        }

        return result;
    }

    /**
     * Description for shareSessionDefault, taking the first non-empty value in this order:
     * setup.wxShareDesc, sessionInfo.desc, a fixed string for types 13, 14 and 15, the first
     * question's extend.description, then share_content_tiny. Types 13 to 15 return their fixed
     * string before questions are consulted. The question fallback reads questionArr, not
     * sectionArr, and is reached even when sessionInfo is null.
     */
    public static String getSessionShareDesc(Activity activity, SessionData sessionData) {
        if (sessionData != null) {
            if (sessionData.sessionInfo != null) {
                SessionInfo sessionInfo = sessionData.sessionInfo;
                if (sessionInfo.setup != null && !TextUtils.isEmpty(sessionInfo.setup.wxShareDesc)) {
                    return sessionInfo.setup.wxShareDesc;
                }
                if (!TextUtils.isEmpty(sessionInfo.desc)) {
                    return sessionInfo.desc;
                }
                switch (sessionInfo.sessionType) {
                    case 13:
                        return activity.getString(R.string.share_article_content);
                    case 14:
                        return activity.getString(R.string.share_document_content);
                    case 15:
                        return activity.getString(R.string.share_imgtxt_content);
                    default:
                        break;
                }
            }

            List<QuestionData> questionDataList = sessionData.questionArr;
            if (questionDataList != null && !questionDataList.isEmpty()) {
                QuestionData questionData = questionDataList.get(0);
                if (null != questionData && null != questionData.questionInfo) {
                    QuestionInfo questionInfo = questionData.questionInfo;
                    if (null != questionInfo.extend && !TextUtils.isEmpty(questionInfo.extend.description)) {
                        return questionInfo.extend.description;
                    }
                }
            }
        }
        return activity.getString(R.string.share_content_tiny);
    }

    /**
     * Enrollment description: a non-empty enroll.setupInfo.share.wxShareDesc wins. Otherwise
     * share_enroll_content gets the Teacher name, or "", and the group title, or "". Example: no
     * override, group "Math" and no teacher instance give share_enroll_content("", "Math").
     */
    public static String getEnrollShareContent(Activity activity, GroupData groupData) {
        String groupTitle = "";
        if (groupData != null) {
            if (groupData.enroll != null && groupData.enroll.setupInfo != null&&groupData.enroll.setupInfo.share!=null
                    && !TextUtils.isEmpty(groupData.enroll.setupInfo.share.wxShareDesc)) {
                return groupData.enroll.setupInfo.share.wxShareDesc;
            }
            if (groupData.groupInfo != null && !TextUtils.isEmpty(groupData.groupInfo.groupTitle)) {
                groupTitle = groupData.groupInfo.groupTitle;
            }
        }
        Teacher teacher = Teacher.newInstance();
        return activity.getString(R.string.share_enroll_content, teacher != null ? teacher.teacherName : "", groupTitle);
    }

    /**
     * Same override chain with wxShareTitle. The fallback share_enroll_title takes only the group
     * title.
     */
    public static String getEnrollShareTitle(Activity activity, GroupData groupData) {
        String groupTitle = "";
        if (groupData != null) {
            if (groupData.enroll != null && groupData.enroll.setupInfo != null&&groupData.enroll.setupInfo.share!=null
                    && !TextUtils.isEmpty(groupData.enroll.setupInfo.share.wxShareTitle)) {
                return groupData.enroll.setupInfo.share.wxShareTitle;
            }
            if (groupData.groupInfo != null && !TextUtils.isEmpty(groupData.groupInfo.groupTitle)) {
                groupTitle = groupData.groupInfo.groupTitle;
            }
        }
        return activity.getString(R.string.share_enroll_title, groupTitle);
    }

    /**
     * Exam result description: a non-empty setup.wxShareResultDesc wins, otherwise
     * share_content_exam_result with the passed examTitle.
     */
    public static String getExamResultShareDesc(Activity activity, String examTitle, SessionData sessionData) {
        if (sessionData != null && sessionData.sessionInfo != null) {
            if (sessionData.sessionInfo.setup != null && !TextUtils.isEmpty(sessionData.sessionInfo.setup.wxShareResultDesc)) {
                return sessionData.sessionInfo.setup.wxShareResultDesc;
            }
        }
        return activity.getString(R.string.share_content_exam_result, examTitle);
    }

    /**
     * A non-empty wxShareResultTitle wins. The fallback passes the session's own title as the exam
     * title and the sessionTitle argument as the result title. That path reads
     * sessionData.sessionInfo directly, so it needs both to be non-null.
     */
    public static String getExamResultShareTitle(Activity activity, String sessionTitle, SessionData sessionData) {
        if (sessionData != null && sessionData.sessionInfo != null) {
            if (sessionData.sessionInfo.setup != null && !TextUtils.isEmpty(sessionData.sessionInfo.setup.wxShareResultTitle)) {
                return sessionData.sessionInfo.setup.wxShareResultTitle;
            }
        }
        return getExamShareTitle(activity, sessionTitle, sessionData.sessionInfo.sessionTitle);
    }

    /**
     * share_title_exam receives examTitle first and resultTitle second, the reverse of this
     * method's parameter order.
     */
    public static String getExamShareTitle(Activity activity, String resultTitle, String examTitle) {
        return activity.getString(R.string.share_title_exam, examTitle, resultTitle);
    }


    /**
     * Returns the first non-empty entry of the video resource's thumb_info with the width
     * appended. The result is null when there is no video resource, no list, or only empty
     * entries. extendBean itself must be non-null.
     */
    public static String getVideoThumbUrl(ExtendBean extendBean, int width) {
        String url = null;
        ResourceVideoBean videoBean = extendBean.videoResourceInfoE;
        if (videoBean != null && videoBean.thumb_info != null) {
            for (String imageUrl : videoBean.thumb_info) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    url = ImageUrlRules.appendWidthUrl(imageUrl, width);
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Questionnaire result description: a non-empty setup.wxShareResultDesc wins, otherwise
     * share_content_result_questionnaire with the group title, or "" when absent.
     */
    public static String getQuestionnaireResultDesc(Activity activity, GroupData groupData, SessionInfo sessionInfo) {
        String groupTitle = "";
        if (groupData != null && groupData.groupInfo != null && !TextUtils.isEmpty(groupData.groupInfo.groupTitle)) {
            groupTitle = groupData.groupInfo.groupTitle;
        }
        if (sessionInfo != null) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null && !TextUtils.isEmpty(setup.wxShareResultDesc)) {
                return sessionInfo.setup.wxShareResultDesc;
            }
        }
        return activity.getString(R.string.share_content_result_questionnaire, groupTitle);
    }

    /**
     * Same chain with wxShareResultTitle. The fallback fills share_title_result_questionnaire with
     * the session title, or "" for a null sessionInfo, and the group title.
     */
    public static String getQuestionnaireResultTitle(Activity activity, GroupData groupData, SessionInfo sessionInfo) {
        String groupTitle = "";
        if (groupData != null && groupData.groupInfo != null && !TextUtils.isEmpty(groupData.groupInfo.groupTitle)) {
            groupTitle = groupData.groupInfo.groupTitle;
        }
        if (sessionInfo != null) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null && !TextUtils.isEmpty(setup.wxShareResultTitle)) {
                return sessionInfo.setup.wxShareResultTitle;
            }
        }
        return activity.getString(R.string.share_title_result_questionnaire, sessionInfo != null ? sessionInfo.sessionTitle : "", groupTitle);
    }

    /**
     * Unlike getSessionShareTitle, no string resource is used here. The order is
     * setup.wxShareTitle, then sessionTitle, then "". sessionData must be non-null.
     */
    public static String getSessionWxTitle(String groupTitle, SessionData sessionData) {
        SessionInfo sessionInfo = sessionData.sessionInfo;
        if (sessionInfo != null) {
            SessionSetupBean setup = sessionInfo.setup;
            if (setup != null && !TextUtils.isEmpty(setup.wxShareTitle)) {
                return sessionInfo.setup.wxShareTitle;
            }
        }

        if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            return sessionInfo.sessionTitle;
        }
        return "";
    }

    /**
     * Picks the cover in three stages, stopping at the first non-empty result. First comes the
     * first image resource among resourceItems, then the first question's extend by type, then the
     * session's own extend by type. Types 13 to 15 take their first question from sectionArr
     * instead of questionArr. Null sessionData gives null; sessionInfo must be non-null.
     */
    public static String getSessionCoverUrl(Activity activity, SessionData sessionData, boolean bigImg, List resourceItems) {
        String coverUrl = null;
        if (sessionData == null) {
            return coverUrl;
        }
        SessionInfo sessionInfo = sessionData.sessionInfo;
        List<QuestionData> questions = sessionData.questionArr;
        if (sessionInfo.sessionType == 13
                || sessionInfo.sessionType == 14
                || sessionInfo.sessionType == 15) {
            questions = sessionData.sectionArr;
        }
        // bigImg selects the width from ScreenUtil.getScreenWidth; false always gives 100, so the
        // shareTag image is requested at width 100.
        int reqWidth =  bigImg ? ScreenUtil.getScreenWidth(activity) : 100;
        if (resourceItems != null) {
            coverUrl = getFirstImageThumbUrl(resourceItems, reqWidth);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            return coverUrl;
        }
        if (questions != null && !questions.isEmpty()) {
            QuestionData firstQuestionData = questions.get(0);
            if (null != firstQuestionData && null != firstQuestionData.questionInfo) {
                QuestionInfo questionInfo = firstQuestionData.questionInfo;
                if (null != questionInfo.extend) {
                    ExtendBean extendBean = questionInfo.extend;
                    switch (sessionInfo.sessionType) {
                        case 7:
                            // The first non-null image entry wins. Its thumbnail gets the width
                            // appended, but a missing thumbnail falls back to imageUrl unchanged,
                            // with no width added.
                            ArrayList<TinyCourseImageUrl> imgArr = extendBean.imgArr;
                            if (imgArr != null && !imgArr.isEmpty()) {
                                for (TinyCourseImageUrl imageUrl : imgArr) {
                                    if (imageUrl != null) {
                                        coverUrl = TextUtils.isEmpty(imageUrl.thumbnail) ? imageUrl.imageUrl
                                                : ImageUrlRules.appendWidthUrl(imageUrl.thumbnail, reqWidth);
                                        break;
                                    }
                                }
                            }
                            break;
                        case 11:
                        case 12:
                        case 18:
                            coverUrl = getVideoThumbUrl(extendBean, reqWidth);
                            break;

                        case 13:
                        case 14:
                        case 15:
                            // cover_img_url is used as stored, with no width appended.
                            coverUrl = extendBean.cover_img_url;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs only when earlier stages left coverUrl empty. Types 11 and 12 retry the video
        // thumbnail from the session extend. Types 7 and 15 use the cover bean sized to reqWidth,
        // and type 18 uses the resource cover as stored. Type 13, 14 and unlisted types stay null
        // here.
        if (TextUtils.isEmpty(coverUrl) && sessionInfo.extend != null) {
            switch (sessionInfo.sessionType) {
                case 11:
                case 12:
                    coverUrl = getVideoThumbUrl(sessionInfo.extend, reqWidth);
                    break;
                case 7:
                case 15:
                    if (sessionInfo.extend.resourceImageCoverBean != null) {
                        coverUrl = sessionInfo.extend.resourceImageCoverBean.getUrlWithWidth(activity, reqWidth);
                    }
                    break;
                case 18:
                    if (sessionInfo.extend.resourceInfoBean != null) {
                        coverUrl = sessionInfo.extend.resourceInfoBean.coverUrl;
                    }
                    break;
                default:
                    break;
            }
        }
        return coverUrl;
    }

    /**
     * Prefers the group's own non-empty shareUrl, otherwise builds a signed URL from groupId. A
     * null group gives "", and so does an empty groupId through buildGroupShareUrl.
     */
    public static String getGroupShareUrl(GroupInfo groupInfo) {
        if (groupInfo == null) {
            return "";
        }
        String shareUrl = groupInfo.shareUrl;
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        return buildGroupShareUrl(groupInfo.groupId);
    }

    /**
     * Example: groupId "g1" gives HOST_M + "model/groupShare?groupId=g1&sKey=" followed by the MD5
     * of "g1_secureKey". The id is appended as given.
     */
    public static String buildGroupShareUrl(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        String sKey = AESUtil.getMD5((groupId + "_secureKey").getBytes());
        return getGroupShareBaseUrl() + "groupId=" + groupId + "&sKey=" + sKey;
    }

    /**
     * Group description order: setup.wxShareDesc, then the group's desc. The last fallback is
     * share_group_desc, which receives the name from AppInfo.getCustomAppNameOrUmu() as both of
     * its arguments.
     */
    public static String getGroupShareDesc(Activity activity, GroupInfo groupInfo) {
        if (groupInfo != null) {
            if (groupInfo.setup != null && !TextUtils.isEmpty(groupInfo.setup.wxShareDesc)) {
                return groupInfo.setup.wxShareDesc;
            }
            if (!TextUtils.isEmpty(groupInfo.desc)) {
                return groupInfo.desc;
            }
        }
        String appName = AppInfo.getCustomAppNameOrUmu();
        return activity.getString(R.string.share_group_desc, appName, appName);
    }

    /**
     * Group title order: setup.wxShareTitle, then groupTitle, then share_tiny_group_title with the
     * same app name as the description.
     */
    public static String getGroupShareTitle(Activity activity, GroupInfo groupInfo) {
        if (groupInfo != null) {
            if (groupInfo.setup != null && !TextUtils.isEmpty(groupInfo.setup.wxShareTitle)) {
                return groupInfo.setup.wxShareTitle;
            }
            if (!TextUtils.isEmpty(groupInfo.groupTitle)) {
                return groupInfo.groupTitle;
            }
        }
        return activity.getString(R.string.share_tiny_group_title, AppInfo.getCustomAppNameOrUmu());
    }

    /**
     * Like getResultShareHost, ends in "?" so buildGroupShareUrl can append parameters directly.
     */
    public static String getGroupShareBaseUrl() {
        return HostUtil.HOST_M + "model/groupShare?";
    }
}
