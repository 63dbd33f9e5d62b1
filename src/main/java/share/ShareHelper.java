/*
 * Static entry points that open share or web pages for home page items. share opens an item's
 * share url unless the item is locked. openWebLink opens a source's section name as a web page.
 * openGroupOrShare sends an item to the group share flow or to a ShareSheet, depending on whether
 * it is a study program.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.library.util.AppInfo;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.GroupShareUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import app.homepage.item.HomePageItem;
import app.homepage.item.HomePageSource;
import app.share4.ShareQrCode;
import app.share4.ShareText;
import app.sharemenu.ShareSheet;

public abstract class ShareHelper {

    public static void share(Context context, HomePageItem sourceInfo) {
        // Locked items are ignored without any feedback.
        if (sourceInfo.isLocked()) {
            return;
        }
        NavigationUtil.openUrlWithTitle(context, sourceInfo.getShareUrl(), sourceInfo.getTitle(), sourceInfo.getType());
    }

    public static void openWebLink(Context context, HomePageSource sourceName) {
        // The section name serves as the url; an empty one opens nothing.
        String url = sourceName.getSectionName();
        if (!TextUtils.isEmpty(url)) {
            String title = sourceName.getTitle();
            if (TextUtils.isEmpty(title)) {
                // Without a title, the page falls back to the study_program string.
                title = context.getString(R.string.study_program);
            }
            new UmuWebActivity.WebActivityBuilder(context, url)
                    .setTitle(title)
                    .open();
        }
    }

    public static void openGroupOrShare(Activity context, HomePageItem item) {
        // Items that aren't study programs go through GroupShareUtil, with a GroupData built from
        // the item's fields.
        if (!item.isStudyProgram()) {
            GroupData groupData = new GroupData();
            GroupInfo groupInfo = new GroupInfo();
            groupData.groupInfo = groupInfo;
            groupInfo.groupId = item.getGroupId();
            groupInfo.groupTitle = item.getTitle();
            groupInfo.accessCode = item.getAccessCode();
            groupInfo.share_card_view = item.getShareCardView();
            groupInfo.shareUrl = item.getShareUrl();
            groupInfo.shareQrc = item.getShareQrCode();
            groupInfo.headImg = item.getHeadImageUrl();
            GroupShareUtil.shareGroup(context, groupData, false);
            return;
        }

        String title = item.getTitle();
        String groupId = item.getGroupId();
        String accessCode = item.getAccessCode();
        String cardView = item.getShareCardView();
        String qrCodeUrl = item.getShareQrCode();
        String appName = AppInfo.getCustomAppNameOrUmu();
        // The app name fills both placeholders of share_group_desc.
        String desc = context.getString(R.string.share_group_desc, appName, appName);

        // The copy item appears only with a non-empty access code, and the default items only with
        // a non-empty QR code url.
        new ShareSheet.ShareSheetBuilder(context)
                .cnOnly(true)
                .sourceType(102)
                .shareId(item.getObjId())
                .title(title)
                .description(desc)
                .showCopyItem(!TextUtils.isEmpty(accessCode))
                .url(item.getShareUrl())
                .showDefaultItems(!TextUtils.isEmpty(qrCodeUrl))
                .shareScene(item.getHeadImageUrl())
                .shareTag(item.getSizedHeadImageUrl(true))
                .itemHandler((dialog, type, target) -> {
                    // 4: QR code share, 7: access code copy
                    switch (type) {
                        // The lambda captures values read before the sheet was built; each case
                        // fills the target through its setters as they stand, and every branch
                        // returns false.
                        case 4:
                            ShareQrCode qrCode = (ShareQrCode) target;
                            qrCode.setUrl(cardView)
                                    .setDesc3(qrCodeUrl)
                                    .setImageUrl2(title);
                            qrCode.setTitle6(groupId);
                            return false;

                        case 7:
                            ShareText text = (ShareText) target;
                            text.setDesc2(accessCode);
                            text.setTitle5(groupId);
                            return false;

                        // Other item types leave the target unchanged.
                        default:
                            return false;
                    }
                })
                .build();
    }
}
