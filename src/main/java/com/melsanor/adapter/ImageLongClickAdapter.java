/*
 * Supplies the rows of an image long-press menu shown in a dialog. Row 0 saves the image; row 1
 * appears only once a QR code has been decoded from the image and acts on that code. The
 * constructor starts loading the image with the URL's cookie, and ImageCallback later calls
 * setQrCode and refreshes the list. One click listener serves every row, tells the rows apart by
 * the localized text stored in each row's tag, and first dismisses any dialog given through
 * setDialog.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MiscUtil;

import app.cookie.CookieHelper;
import ui.progress.ProgressIndicator;
import qrcode.QrCodeHandler;

import java.util.HashMap;

public class ImageLongClickAdapter extends RecyclerView.Adapter<ImageLongClickAdapter.ImageLongClickViewHolder> implements View.OnClickListener {

    public static final class ImageLongClickViewHolder extends RecyclerView.ViewHolder {

        public ImageLongClickViewHolder(View itemView) {
            super(itemView);
        }

    }

    private final Activity activity;
    private final String url;
    /**
     * Decoded QR text; while it is null or empty the menu has a single row.
     */
    private String qrCode;
    private Dialog dialog;

    public ImageLongClickAdapter(Activity activity, String url) {
        this.activity = activity;
        this.url = url;

        HashMap<String, String> headMap = new HashMap<>();
        // Requests carry the cookie stored for this URL in a Cookie header.
        headMap.put("Cookie", CookieHelper.getInstance().getCookie(url));
        ImageUtil2.loadMd5CachedImage(activity, url, headMap, new ImageCallback(this, activity));
    }

    void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public int getItemCount() {
        // Two rows once a non-empty QR code is known, otherwise only the save row.
        return !TextUtils.isEmpty(qrCode) ? 2 : 1;
    }

    private void saveImage(final HashMap<String, String> headMap) {
        // The progress bar is shown only for activities that implement ProgressIndicator, and the
        // callback hides it again under the same check.
        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).showProgressBar();
        }

        ImageUtil2.loadCachedImage(activity, url, headMap, filePath -> {
            if (activity instanceof ProgressIndicator) {
                ((ProgressIndicator) activity).hideProgressBar();
            }

            // A non-empty returned path counts as a successful save; anything else shows the
            // failure toast.
            if (!TextUtils.isEmpty((String) filePath)) {
                ToastUtil.showText(activity.getString(R.string.save_photo_successful));
                return;
            }

            ToastUtil.showText(activity.getString(R.string.share_save_failure));
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes whichever row was tapped.
        if (null != dialog) {
            dialog.dismiss();
        }

        Object obj = v.getTag();
        if (obj != null) {
            String title = (String) obj;
            // Rows are matched by comparing the tag with the same localized strings set in
            // onBindViewHolder, so both places must use the same resources.
            if (activity.getString(R.string.image_long_click_item_save).equals(title)) {
                final HashMap<String, String> headMap = new HashMap<>();
                headMap.put("Cookie", CookieHelper.getInstance().getCookie(url));
                // Saving waits on the album write permission request, and saveImage runs from its
                // callback with a cookie header built at click time.
                MiscUtil.requestAlbumWrite(activity, true, () -> saveImage(headMap));
                return;
            }

            if (activity.getString(R.string.image_long_click_item_identify_qr_code).equals(title)) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
                // For BaseActivity hosts, the progress bar shown above is hidden when the handler
                // calls back, whatever value it passes.
                QrCodeHandler.handleQrScan(activity, qrCode, o -> {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressBar();
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageLongClickViewHolder holder, int position) {
        String text;
        // Position 0 is always the save row; any other position is the QR row, which getItemCount
        // allows only when qrCode is set.
        if (0 == position) {
            text = activity.getString(R.string.image_long_click_item_save);
        } else {
            text = activity.getString(R.string.image_long_click_item_identify_qr_code);
        }

        TextView textView = (TextView) holder.itemView;
        textView.setTag(text);
        textView.setText(text);
    }

    @NonNull
    @Override
    public ImageLongClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.melsanor.R.layout.adapter_dialog_item_simple, parent, false);
        // This adapter itself handles clicks for every row.
        itemView.setOnClickListener(this);
        return new ImageLongClickViewHolder(itemView);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

}
