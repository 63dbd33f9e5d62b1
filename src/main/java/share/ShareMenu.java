/*
 * Base for a share panel driven by a JSON payload: setShareData stores the payload and, the first
 * time, appends a divider and a horizontally scrolling row of icon-and-label items to parent.
 * Subclasses supply their own items through createItems and handle them in onItemClick, while the
 * save-image and copy-link items are handled here. Each item's tag is "share_item_" plus its
 * label, and onClick strips that prefix to dispatch by label. A bitmap fetched from the share URL
 * is cached and recycled on reset or when new data arrives.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.constants.UserConfig;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MiscUtil;

import share.ShareCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.share4.ShareCopyUrl;
import app.share4.ShareImage;
import app.callback3.ObjectCallback;

public abstract class ShareMenu implements View.OnClickListener, ShareCallback {
    public final Activity activity;
    public final ViewGroup parent;
    public JSONObject data;
    public Bitmap bitmap;
    public final int maxWidth;
    public final int columns;
    public LinearLayout panel;

    public ShareMenu(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        // maxWidth is the screen width less 14dp, and columns counts how many 68dp slots fit in
        // it. At density 2 on a 720px screen: maxWidth = 720 - 28 = 692, columns = 692 / 136 = 5.
        this.maxWidth = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 14.0F);
        this.columns = maxWidth / DensityUtils.dpToPx(activity, 68.0F);
    }

    public abstract ArrayList createItems();

    public abstract void onItemClick(String index);

    /**
     * In the all layout each item gets the fixed width passed in, fills the row height and has
     * side padding only; otherwise the width is whatever is passed (WRAP_CONTENT from
     * setShareData) and padding is 9dp on every side.
     */
    public void addItemView(boolean all, final int width, LinearLayout panel, int idImg, String tag) {
        LinearLayout item = new LinearLayout(activity);
        item.setBackgroundResource(MiscUtil.getSelectableBackground(activity));
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        int padding;
        if (all) {
            item.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            padding = DensityUtils.dpToPx(activity, 9.0F);
            item.setPaddingRelative(padding, 0, padding, 0);
        } else {
            item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            padding = DensityUtils.dpToPx(activity, 9.0F);
            item.setPaddingRelative(padding, padding, padding, padding);
        }
        item.setOnClickListener(this);
        // onClick reads the label back from this tag, so the prefix here and the one stripped
        // there must match.
        item.setTag("share_item_" + tag);
        panel.addView(item);

        ImageView ivIcon = new ImageView(activity);
        ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivIcon.setImageResource(idImg);
        int d = DensityUtils.dpToPx(activity, 50.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(d, d);
        layoutParams.topMargin = DensityUtils.dpToPx(activity, 2.0F);
        ivIcon.setLayoutParams(layoutParams);
        item.addView(ivIcon);

        TextView tvTitle = new TextView(activity);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTitle.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
        tvTitle.setText(tag);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(activity, 8.0F);
        tvTitle.setLayoutParams(layoutParams);
        item.addView(tvTitle);
    }

    @Override
    public void callback(Object data) {
        showToast((String) data);
    }

    public void showToast(String message) {
        ToastUtil.showText(message);
    }

    /**
     * Serves the cached bitmap while it is neither null nor recycled; otherwise it loads shareUrl
     * asynchronously and caches the result. When the load yields null the callback is never
     * called.
     */
    public void loadBitmap(ObjectCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            String url = getShareUrl();
            ImageUtil2.loadUrlBitmapAsync(url, new ImageUtil2.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bm) {
                    if (bm != null) {
                        bitmap = bm;
                        if (callback != null) {
                            callback.callback(bm);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.callback(bitmap);
            }
        }
    }

    public String getShareDesc() {
        String s = null;
        if (data != null) {
            // With org.json, optString without a fallback returns an empty string for a missing
            // key, so the null check below only covers absent data.
            s = data.optString("shareDesc");
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    public String getShareIcon() {
        String s = null;
        if (data != null) {
            // The explicit null fallback lets a missing key fall through to the default share
            // icon.
            s = data.optString("shareIcon", null);
        }
        if (s == null) {
            s = UserConfig.getDefaultShareIcon();
        }
        return s;
    }

    public final String getShareUrl() {
        String s = null;
        if (data != null) {
            s = data.optString("shareUrl");
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    public String getShareTitle() {
        String s = null;
        if (data != null) {
            s = data.optString("shareTitle");
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Reads the same shareUrl key as getShareUrl but is not final, so a subclass may return a
     * different link; copy-link and link shares use this one, while image shares use getShareUrl.
     */
    public String getLinkUrl() {
        String s = null;
        if (data != null) {
            s = data.optString("shareUrl");
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Dropping the panel makes the next setShareData rebuild the row, calling createItems again.
     */
    public void reset() {
        recycleBitmap();
        if (panel != null) {
            parent.removeView(panel);
            panel = null;
        }
    }

    public boolean isImageShare() {
        return data != null && "image".equals(data.optString("obj_type"));
    }

    public final void shareImage(Bitmap bitmap) {
        ShareImage.saveAndShareImage(activity, bitmap, this);
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public void onClick(View v) {
        // Tags are "share_item_" plus the label, so the label is whatever follows the prefix; a
        // view without a tag would throw here.
        String index = v.getTag().toString();
        index = index.substring("share_item_".length());

        if (activity.getString(R.string.share_save).equals(index)) {
            loadBitmap(new ObjectCallback() {
                @Override
                public void callback(Object data) {
                    Bitmap bitmap = (Bitmap) data;
                    shareImage(bitmap);
                }
            });
        } else if (activity.getString(R.string.share_copy_url).equals(index)) {
            // An image share copies the image URL itself; other shares copy getLinkUrl.
            String url = isImageShare() ? getShareUrl() : getLinkUrl();
            ShareCopyUrl.copyUrl(activity, url);
        } else {
            onItemClick(index);
        }
    }

    public void setShareData(JSONObject data) {
        // A null payload is ignored. New data always drops the cached bitmap, but the panel is
        // built only when none exists. The item set, including whether the save item appears, is
        // therefore fixed by the data present at that first build until reset.
        if (data != null) {
            recycleBitmap();
            this.data = data;
            if (panel == null) {
                panel = new LinearLayout(activity);
                panel.setOrientation(LinearLayout.VERTICAL);
                panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.addView(panel);

                View line = new View(activity);
                line.setBackgroundColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.line));
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                panel.addView(line);

                HorizontalScrollView scroll = new HorizontalScrollView(activity);
                scroll.setHorizontalScrollBarEnabled(true);
                scroll.setBackgroundColor(Color.WHITE);
                scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(activity, 104.0F)));
                panel.addView(scroll);

                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DensityUtils.dpToPx(activity, 7.0F);
                layout.setPaddingRelative(padding, 0, padding, 0);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                scroll.addView(layout);

                ArrayList<ShareItem> items = createItems();
                if (isImageShare()) {
                    items.add(new ShareItem(com.melsanor.R.drawable.share_icon_album, activity.getString(R.string.share_save)));
                }
                items.add(new ShareItem(com.melsanor.R.drawable.share_icon_copy, activity.getString(R.string.share_copy_url)));
                // all is true when every item fits in the columns. With columns 5 and 3 items,
                // each item gets 692 / 3 = 230px; with 6 items the width stays WRAP_CONTENT and
                // the row scrolls.
                boolean all = (columns >= items.size());
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                if (all) {
                    width = maxWidth / items.size();
                }
                for (ShareItem item : items) {
                    addItemView(all, width, layout, item.icon, item.label);
                }
            }
        }
    }

    /**
     * icon is a drawable resource id; label is both the visible title and the dispatch key in
     * onClick.
     */
    public static class ShareItem {
        public int icon;
        public String label;

        public ShareItem(int icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }
}
