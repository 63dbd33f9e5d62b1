/*
 * Builds share text and cover URLs for elements, and opens the share sheet for live elements.
 * shareLiveElement fills in a missing group id and live status, and works out whether the live is
 * ready and when it starts. It then derives the title and description through the helper methods
 * and hands the same state to a ShareDialogListener for item clicks.
 */
package app.obraren;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.i18n.R;
import com.melsanor.model.share.ShareLiveModule;

import app.dialog3.ClickThrottle;
import app.common.TimeFormat;
import app.util.screen.ScreenUtil;
import imageload.ImageUrlRules;
import app.sharemenu.ShareSheet;

public abstract class ObraRenHelper {
    public static String getShareContent(Context context, ElementDataBean dataBean) {
        // Fallback order: setup.shareDesc, then desc, then the generic localized share text.
        String err = null;
        if (null != dataBean && null != dataBean.setup && !TextUtils.isEmpty(dataBean.setup.shareDesc)) {
            err = dataBean.setup.shareDesc;
        }

        if (TextUtils.isEmpty(err)) {
            if (null != dataBean && !TextUtils.isEmpty(dataBean.desc)) {
                err = dataBean.desc;
            }
        }

        if (TextUtils.isEmpty(err)) {
            err = context.getString(R.string.share_content_tiny);
        }
        return err;
    }

    public static String getCoverImageUrl(Activity activity, ResourceInfoBean resourceInfoBean, boolean isBigImage) {
        String result = "";
        if (null != resourceInfoBean && !TextUtils.isEmpty(resourceInfoBean.coverUrl)) {
            // Large covers request the screen width and small ones a fixed width of 100. Without a
            // cover URL the result is an empty string, not null.
            int width = isBigImage ? ScreenUtil.getScreenWidth(activity) : 100;
            result = ImageUrlRules.appendWidthUrl(resourceInfoBean.coverUrl, width);
        }
        return result;
    }

    public static String getLiveShareContent(Context context, ElementDataBean dataBean, boolean isReadyLive, String name, Integer startTime) {
        String shareDesc = null;

        if (isReadyLive && !TextUtils.isEmpty(name) && startTime != null) {
            // A start time of 0 is replaced by the current time in epoch seconds.
            if (0 == startTime) {
                startTime = (int) (System.currentTimeMillis() / 1000);
            }

            // The 1000L multiplier makes the product a long: a start of 1,700,000,000 seconds
            // gives 1,700,000,000,000 ms, which is beyond the int range.
            shareDesc = context.getString(R.string.share_live_desc, name, TimeFormat.formatSmartDateTimeLocalized(startTime * 1000L));
        }

        // A live that is not ready, or that has no name or no start time, falls back to
        // getShareContent.
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = getShareContent(context, dataBean);
        }
        return shareDesc;
    }

    public static String getLiveShareTitle(Context context, ElementDataBean dataBean, String groupTitle) {
        String title = "";
        if (dataBean != null && null != dataBean.setup && !TextUtils.isEmpty(dataBean.setup.shareTitle)) {
            title = dataBean.setup.shareTitle;
        }

        // The formatted title needs both the element title and the group title; otherwise the
        // result stays empty.
        if (TextUtils.isEmpty(title)) {
            if (dataBean != null && !TextUtils.isEmpty(dataBean.title)) {
                if (!TextUtils.isEmpty(groupTitle)) {
                    title = context.getString(R.string.share_live_title, dataBean.title, groupTitle);
                }
            }
        }
        return title;
    }

    public static final void shareLiveElement(Activity activity, ShareLiveModule shareLiveModule) {
        if (!ClickThrottle.isValidClick(null, 1000) || null == shareLiveModule) {
            return;
        }

        if (null == shareLiveModule.elementDataBean) {
            return;
        }

        int elementType = shareLiveModule.elementDataBean.type;
        String elementId = shareLiveModule.elementDataBean.elementId;

        // The group id default and the live status default below are written back into the module
        // before the type check, so they apply to every element type.
        if (TextUtils.isEmpty(shareLiveModule.groupId)) {
            shareLiveModule.groupId = shareLiveModule.elementDataBean.parentId;
        }

        ElementDataBean dataBean = shareLiveModule.elementDataBean;
        ResourceInfoBean resourceInfoBean = shareLiveModule.resourceInfoBean;
        if (null != resourceInfoBean && TextUtils.isEmpty(resourceInfoBean.live_status)) {
            resourceInfoBean.live_status = "READY";
        }

        // Only element type 18 goes on to the share sheet.
        if (elementType != 18) {
            return;
        }

        boolean isReadyLive = false;
        Integer startTime = null;
        // isReadyLive and startTime are set only for READY status with extend data present. A
        // status that was empty counts as READY because of the default above.
        if (null != resourceInfoBean && "READY".equals(resourceInfoBean.live_status)) {
            ElementExtendBean extendBean = dataBean.extend;
            if (null != extendBean) {
                startTime = com.library.util.NumberUtil.parseInt(extendBean.estimated_start_ts);
                isReadyLive = true;
            }
        }

        String shareDesc = getLiveShareContent(activity, dataBean, isReadyLive, shareLiveModule.creatorName, startTime);
        String title = getLiveShareTitle(activity, dataBean, shareLiveModule.groupTitle);
        // A PAUSED live hides the link item in the sheet.
        boolean isPause = resourceInfoBean != null && "PAUSED".equals(resourceInfoBean.live_status);

        // The large cover URL goes to shareScene and the small one to shareTag. The listener gets
        // the same module and start time used here.
        new ShareSheet.ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(104)
                .shareId(elementId)
                .title(title)
                .description(shareDesc)
                .url(dataBean.shareUrl)
                .scene(elementType)
                .pageName(dataBean.getTypeName())
                .showLinkItem(!isPause)
                .copyText(elementId)
                .reportTag(dataBean.title)
                .shareScene(getCoverImageUrl(activity, resourceInfoBean, true))
                .shareTag(getCoverImageUrl(activity, resourceInfoBean, false))
                .itemHandler(new ShareDialogListener(shareLiveModule, dataBean, isReadyLive, activity, startTime))
                .build();
    }
}
