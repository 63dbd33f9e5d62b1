/*
 * Collects everything one share needs through ShareSheetBuilder and shows it as a ShareDialog of
 * share item codes. build() both creates the sheet and shows it, while create() only creates it.
 * showDialog uses extraItems when set; otherwise it asks MenuOptions for a short or full list by
 * type, and it routes a picked code to onItemSelected. onItemSelected turns the code into a
 * ShareAction via ShareFactory and copies the sheet's fields into it. It then lets itemHandler
 * take the selection or else calls share(). initPlugins calls onAppInit for each code in
 * MenuOptions.getAllOptions that ShareFactory maps to an action.
 */
package app.sharemenu;

import android.app.Activity;
import android.graphics.Bitmap;

import org.greenrobot.eventbus.EventBus;
import app.model.Toggle;
import app.share4.ShareAction;
import app.share4.ShareFactory;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;

import java.util.Iterator;
import java.util.List;

import share.dialog.ShareDialog;

public class ShareSheet {

    /**
     * Must be non-null and not finishing for showDialog to show anything; it is also handed to
     * every ShareAction.
     */
    public final Activity activity;
    /**
     * Set to 1 by the one-argument builder constructor; 2 picks the short item list in showDialog,
     * and the value goes to setShareType.
     */
    public final int type;
    public Bitmap bitmap;
    /**
     * ShareSheetBuilder has no setter for this, so only a direct write to the builder's public
     * field fills it; it goes to setImageUrl.
     */
    public String text;
    public String title;
    public String description;
    public String url;
    /**
     * Starts true in the builder and is passed as the rawCn argument of getFullOptions, so it adds
     * code 4.
     */
    public boolean showDefaultItems;
    /**
     * Passed as showH5 to getFullOptions, so it adds code 6.
     */
    public boolean showLinkItem;
    /**
     * Passed as showLink to getFullOptions, so it adds code 7.
     */
    public boolean showCopyItem;
    public String shareScene;
    public String shareTag;
    /**
     * Shown as the codeword hint for the full list and passed to setObjType.
     */
    public int scene;
    /**
     * Like text, no builder setter fills it; it goes to setShareUrl.
     */
    public String cardUrl;
    /**
     * Used three ways: together with isRawCn it flags a newly made ShareDialog, as the fromWeb
     * argument it adds code 8 to either list, and it goes to setFromWeb.
     */
    public boolean cnOnly;
    public int sourceType;
    public String shareId;
    public String copyText;
    public String reportTag;
    public String pageName;
    public ItemHandler itemHandler;
    /**
     * When non-null it replaces the computed list outright, and no codeword hint is shown.
     */
    public List extraItems;
    /**
     * Reused for every showing when set; the builder has no setter for it.
     */
    public ShareDialog dialog;

    /**
     * Return true to consume the selection; return false to let the default share run.
     */
    public interface ItemHandler {
        boolean handle(ShareSheet shareSheet, int shareType, ShareAction shareAction);
    }

    /**
     * Copies every builder field through the static getters. Later builder writes do not change
     * this sheet, though bitmap and extraItems still refer to the same objects.
     */
    public ShareSheet(ShareSheetBuilder builder) {
        activity = ShareSheetBuilder.getActivity(builder);
        type = ShareSheetBuilder.getType(builder);
        bitmap = ShareSheetBuilder.getBitmap(builder);
        text = ShareSheetBuilder.getText(builder);
        title = ShareSheetBuilder.getTitle(builder);
        description = ShareSheetBuilder.getDescription(builder);
        url = ShareSheetBuilder.getUrl(builder);
        showDefaultItems = ShareSheetBuilder.isShowDefaultItems(builder);
        showLinkItem = ShareSheetBuilder.isShowLinkItem(builder);
        showCopyItem = ShareSheetBuilder.isShowCopyItem(builder);
        shareScene = ShareSheetBuilder.getShareScene(builder);
        shareTag = ShareSheetBuilder.getShareTag(builder);
        scene = ShareSheetBuilder.getScene(builder);
        cardUrl = ShareSheetBuilder.getCardUrl(builder);
        cnOnly = ShareSheetBuilder.isCnOnly(builder);
        sourceType = ShareSheetBuilder.getSourceType(builder);
        shareId = ShareSheetBuilder.getShareId(builder);
        copyText = ShareSheetBuilder.getCopyText(builder);
        reportTag = ShareSheetBuilder.getReportTag(builder);
        pageName = ShareSheetBuilder.getPageName(builder);
        itemHandler = ShareSheetBuilder.getItemHandler(builder);
        extraItems = ShareSheetBuilder.getExtraItems(builder);
        dialog = ShareSheetBuilder.getDialog(builder);
    }

    public static final class ShareSheetBuilder {
        public final Activity activity;
        public final int type;
        public Bitmap bitmap;
        public String text;
        public String title;
        public String description;
        public String url;
        public boolean showDefaultItems;
        public boolean showLinkItem;
        public boolean showCopyItem;
        public String shareScene;
        public String shareTag;
        public int scene;
        public String cardUrl;
        public boolean cnOnly;
        public int sourceType;
        public String shareId;
        public String copyText;
        public String reportTag;
        public String pageName;
        public ItemHandler itemHandler;
        public List extraItems;
        public ShareDialog dialog;

        public ShareSheetBuilder(Activity activity) {
            this(activity, 1);
        }

        /**
         * Besides activity and type, only showDefaultItems (true) and sourceType (0) get values;
         * every other field stays null, false or 0.
         */
        public ShareSheetBuilder(Activity activity, int type) {
            showDefaultItems = true;
            this.activity = activity;
            this.type = type;
            sourceType = 0;
        }

        public ShareSheetBuilder sourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public ShareSheetBuilder description(String description) {
            this.description = description;
            return this;
        }

        public ShareSheetBuilder shareTag(String shareTag) {
            this.shareTag = shareTag;
            return this;
        }

        public ShareSheetBuilder shareScene(String shareScene) {
            this.shareScene = shareScene;
            return this;
        }

        public ShareSheetBuilder itemHandler(ItemHandler itemHandler) {
            this.itemHandler = itemHandler;
            return this;
        }

        public ShareSheetBuilder copyText(String copyText) {
            this.copyText = copyText;
            return this;
        }

        public ShareSheetBuilder reportTag(String reportTag) {
            this.reportTag = reportTag;
            return this;
        }

        public ShareSheetBuilder scene(int scene) {
            this.scene = scene;
            return this;
        }

        public ShareSheetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ShareSheetBuilder extraItems(List extraItems) {
            this.extraItems = extraItems;
            return this;
        }

        /**
         * Shows right away; nothing appears if the activity is null or finishing.
         */
        public ShareSheet build() {
            ShareSheet shareSheet = create();
            ShareSheet.show(shareSheet);
            return shareSheet;
        }

        public ShareSheetBuilder showCopyItem(boolean showCopyItem) {
            this.showCopyItem = showCopyItem;
            return this;
        }

        public ShareSheetBuilder cnOnly(boolean cnOnly) {
            this.cnOnly = cnOnly;
            return this;
        }

        public ShareSheetBuilder showLinkItem(boolean showLinkItem) {
            this.showLinkItem = showLinkItem;
            return this;
        }

        public ShareSheetBuilder showDefaultItems(boolean showDefaultItems) {
            this.showDefaultItems = showDefaultItems;
            return this;
        }

        public ShareSheetBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ShareSheetBuilder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public ShareSheetBuilder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Creates the sheet without showing it; showDialog must be called later.
         */
        public ShareSheet create() {
            return new ShareSheet(this);
        }

        public ShareSheetBuilder shareId(String shareId) {
            this.shareId = shareId;
            return this;
        }

        public static Activity getActivity(ShareSheetBuilder builder) {
            return builder.activity;
        }

        public static int getType(ShareSheetBuilder builder) {
            return builder.type;
        }

        public static Bitmap getBitmap(ShareSheetBuilder builder) {
            return builder.bitmap;
        }

        public static String getText(ShareSheetBuilder builder) {
            return builder.text;
        }

        public static String getTitle(ShareSheetBuilder builder) {
            return builder.title;
        }

        public static String getDescription(ShareSheetBuilder builder) {
            return builder.description;
        }

        public static String getUrl(ShareSheetBuilder builder) {
            return builder.url;
        }

        public static boolean isShowDefaultItems(ShareSheetBuilder builder) {
            return builder.showDefaultItems;
        }

        public static boolean isShowLinkItem(ShareSheetBuilder builder) {
            return builder.showLinkItem;
        }

        public static boolean isShowCopyItem(ShareSheetBuilder builder) {
            return builder.showCopyItem;
        }

        public static String getShareScene(ShareSheetBuilder builder) {
            return builder.shareScene;
        }

        public static String getShareTag(ShareSheetBuilder builder) {
            return builder.shareTag;
        }

        public static int getScene(ShareSheetBuilder builder) {
            return builder.scene;
        }

        public static String getCardUrl(ShareSheetBuilder builder) {
            return builder.cardUrl;
        }

        public static boolean isCnOnly(ShareSheetBuilder builder) {
            return builder.cnOnly;
        }

        public static int getSourceType(ShareSheetBuilder builder) {
            return builder.sourceType;
        }

        public static String getShareId(ShareSheetBuilder builder) {
            return builder.shareId;
        }

        public static String getCopyText(ShareSheetBuilder builder) {
            return builder.copyText;
        }

        public static String getReportTag(ShareSheetBuilder builder) {
            return builder.reportTag;
        }

        public static String getPageName(ShareSheetBuilder builder) {
            return builder.pageName;
        }

        public static ItemHandler getItemHandler(ShareSheetBuilder builder) {
            return builder.itemHandler;
        }

        public static List getExtraItems(ShareSheetBuilder builder) {
            return builder.extraItems;
        }

        public static ShareDialog getDialog(ShareSheetBuilder builder) {
            return builder.dialog;
        }
    }

    public final void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog created here is used for this showing only and is not kept in the field
        ShareDialog dialog = this.dialog;
        // The new dialog's flag is true only when cnOnly is set on a raw CN build.
        if (dialog == null) {
            dialog = new ShareDialog(activity, cnOnly && VersionTypeHelper.isRawCn());
        }
        List items = extraItems;
        if (items == null) {
            // Type 2 with no extraItems gets the short list; for example, cnOnly on a raw CN build
            // gives [1, 2, 5, 8].
            if (type == 2) {
                items = MenuOptions.getShortOptions(cnOnly);
            } else {
                // Arguments map by position. With the defaults (showDefaultItems true, the other
                // flags false) on a raw CN build, the list is [1, 2, 3, 4].
                items = MenuOptions.getFullOptions(cnOnly, showDefaultItems, showLinkItem, showCopyItem);
                // Only the full list gets the codeword hint.
                dialog.showCodewordHint(scene);
            }
        }
        dialog.showItems(items);
        dialog.setListener(shareType -> onItemSelected(shareType));
        dialog.show();
    }

    public final void onItemSelected(int shareType) {
        // Fields feed the setters by position, not by name: text goes to setImageUrl, url to
        // setCoverUrl, shareScene to setCopyText, shareTag to setBannerUrl, cardUrl to
        // setShareUrl, copyText to setObjKey, reportTag to setName and pageName to setTypeName.
        // The action's callback value is passed to onError.
        ShareAction shareAction = ShareFactory.create(shareType)
                .setActivity(activity)
                .setShareType(type)
                .setBitmap(bitmap)
                .setImageUrl(text)
                .setTitle(title)
                .setDesc(description)
                .setCoverUrl(url)
                .setCopyText(shareScene)
                .setBannerUrl(shareTag)
                .setObjType(scene)
                .setShareUrl(cardUrl)
                .setFromWeb(cnOnly)
                .setSource(sourceType)
                .setShareId(shareId)
                .setObjKey(copyText)
                .setName(reportTag)
                .setTypeName(pageName)
                .setCallback(callback -> onError(callback));
        // The default path runs when there is no handler or when the handler returns false.
        if (itemHandler == null || !itemHandler.handle(this, shareType, shareAction)) {
            // For codes 1, 2 and 5 a Toggle(false) event is posted before sharing.
            if (shareType == 1 || shareType == 2 || shareType == 5) {
                hideProgress();
            }
            shareAction.share();
        }
    }

    /**
     * Posts a Toggle(true) event, then shows obj as a toast.
     */
    public final void onError(Object obj) {
        showProgress();
        ToastUtil.showText(obj);
    }

    public void showProgress() {
        EventBus.getDefault().post(new Toggle(true));
    }

    public void hideProgress() {
        EventBus.getDefault().post(new Toggle(false));
    }

    /**
     * Codes that ShareFactory maps to no action are skipped.
     */
    public static void initPlugins(XApplication application) {
        Iterator it = MenuOptions.getAllOptions().iterator();
        while (it.hasNext()) {
            ShareAction shareAction = ShareFactory.create(((Integer) it.next()));
            if (shareAction != null) {
                shareAction.onAppInit(application);
            }
        }
    }

    public static void show(ShareSheet sheet) {
        sheet.showDialog();
    }
}
