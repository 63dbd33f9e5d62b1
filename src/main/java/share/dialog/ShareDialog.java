/*
 * Shows share channels in a bottom sheet containing a white scroll view, the channel grid and a
 * hint line. Selecting a channel, either in the grid or through the clickable text in the hint,
 * dismisses the sheet and passes the channel id to the listener. When showCodeword is set,
 * showItems takes channel 6 out of the grid and shows the hint only if channel 6 was offered.
 * showCodewordHint fills that hint with a title and a clickable text. Set the listener, hint and
 * items before calling show.
 */
package share.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.support.ui.dialog.IBottomSheetDialog;

import app.share2.ShareChannelPanel;
import app.share2.ShareRowSplitter;

import java.util.ArrayList;
import java.util.List;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

public class ShareDialog {

    public final Context context;
    public final boolean showCodeword;
    public final IBottomSheetDialog dialog;
    public final ShareChannelPanel shareGridPresenter;
    public final TextView hintView;
    public OnShareListener listener;

    public ShareDialog(@NonNull Context context, boolean showCodeword) {
        this.context = context;
        this.showCodeword = showCodeword;
        dialog = new IBottomSheetDialog(context);
        dialog.setAutoExpand(true);

        final NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);

        // Inflated against scrollView so its layout params resolve, but not attached, because it
        // is added explicitly with MATCH_PARENT width below.
        View containerView = LayoutInflater.from(context).inflate(R.layout.share_grid_container_in_dialog, scrollView, false);
        shareGridPresenter = new ShareChannelPanel();
        shareGridPresenter.bindLayout(containerView.findViewById(R.id.share_grid_root));
        shareGridPresenter.setListener(this::onShareSelected);

        hintView = containerView.findViewById(R.id.tv_bottom_hint);
        // Without LinkMovementMethod the ClickableSpan set in showCodewordHint would never receive
        // taps.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());

        scrollView.addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(scrollView);
    }

    /** 选中的分享渠道 */
    public void onShareSelected(int viaId) {
        // The sheet closes before the listener runs. With no listener set, a selection only closes
        // the sheet.
        dialog.dismiss();
        if (listener != null) listener.onSelected(viaId);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void showItems(List<Integer> items) {
        if (items == null || items.isEmpty()) return;
        // Copied so the remove below never changes the caller's list.
        final List<Integer> itemList = new ArrayList<>(items);

        if (showCodeword) {
            // 6 为链接分享渠道
            boolean showHint = itemList.remove(Integer.valueOf(6));
            hintView.setVisibility(showHint ? View.VISIBLE : View.GONE);
        }
        setShareItems(itemList);
    }

    public void showCodewordHint(int type) {
        if (!showCodeword) return;

        // Any other type returns without touching the hint text. Types 12 and 18 both take the
        // Live title.
        if (type == 16
                || type == 17
                || type == 12
                || type == 18) {

            NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();

            String title;
            if (type == 16) {
                // Homework
                title = XApplication.getInstance().getString(com.melsanor.i18n.R.string.share_content_codeword_homework);
            } else if (type == 17) {
                // Meeting
                title = XApplication.getInstance().getString(com.melsanor.i18n.R.string.share_content_codeword_meeting);
            } else {       // 默认为 Live
                title = XApplication.getInstance().getString(com.melsanor.i18n.R.string.share_content_codeword_live);
            }
            builder.append(title).append(" ");

            SpannableString urlSpan = new NullSafeSpannableString(XApplication.getInstance().getString(com.melsanor.i18n.R.string.share_codeword_url));
            ClickableSpan urlClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onShareSelected(6);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replaces the default link styling with the support-UI color. Without a call
                    // to super the usual link underline is not applied.
                    ds.setColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.SubColor));
                }
            };
            // The span covers the whole text, so a tap anywhere on it acts as selecting channel 6.
            urlSpan.setSpan(urlClickSpan, 0, urlSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(urlSpan);

            hintView.setText(builder);
        }
    }

    public final void setShareItems(List<Integer> itemList) {
        shareGridPresenter.setItems(ShareRowSplitter.splitIntoRows(itemList));
    }

    public void show() {
        dialog.show();
    }

    public interface OnShareListener {
        void onSelected(int viaId);
    }

}
