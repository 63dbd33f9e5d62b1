/*
 * Shares by QR code in one of two ways. If a URL is set, that page opens in a web screen.
 * Otherwise a QR preview screen opens, built from title3, desc3, imageUrl2 and link. These classes
 * keep their own fields instead of the inherited title, desc and imageUrl.
 */
package app.share4;

import android.app.Activity;
import android.text.TextUtils;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;

public class ShareQrCode extends ShareAction {

    public String title3, desc3, link;

    public String imageUrl2;


    public static void openUrl(Activity activity, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // If the activity is already a UmuWebActivity, the URL loads in its fragment instead of
        // opening another screen.
        if (activity instanceof UmuWebActivity) {

            ((UmuWebActivity) activity).loadUrlInFragment(url);
        } else {

            final UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, url);

            builder.setTitle(activity.getString(R.string.qr_code)).setFixTitle(true);
            builder.open();
        }
    }

    public static void shareWeb(final Activity activity, String title3,
                                String desc3, String imageUrl2, String link) {
        NavigationUtil.goQrCodePreview(activity, title3, desc3, imageUrl2, link);
    }

    public String url;

    public ShareQrCode setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void share() {
        // A non-empty url takes priority; the preview fields are used only when url is empty or
        // null.
        if (!TextUtils.isEmpty(url)) {
            openUrl(activity, url);
        } else {
            shareWeb(activity, title3, desc3, imageUrl2, link);
        }
    }

    /**
     * Sets the title3 field, which the QR preview reads as its title; the inherited title is not
     * changed.
     */
    public ShareQrCode setTitle6(String title3) {
        this.title3 = title3;
        return this;
    }

    public ShareQrCode setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
        return this;
    }

    public ShareQrCode setDesc3(String desc3) {
        this.desc3 = desc3;
        return this;
    }

    public ShareQrCode setLink(String link) {
        this.link = link;
        return this;
    }
}
