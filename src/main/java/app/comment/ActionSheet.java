/*
 * Builds a bottom-sheet menu of tappable rows, each an optional icon plus a title, stacked in one
 * vertical container. Callers add rows with addIconItem, addFontItem or addRow, set listeners,
 * then call show. Each row carries its title as its view tag, so a single onClick handler serves
 * every row, reports that title and dismisses the sheet. The itemChosen flag links the click and
 * dismiss paths: show clears it, a click with an item listener sets it, and onDismiss calls
 * cancelListener only while it is still false.
 */
package app.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.dialog.IBottomSheetDialog;
import com.melsanor.util.MiscUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.util.screen.DensityUtils;

public class ActionSheet implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface ItemClickListener {
        void onItemClick(String title);
    }

    /**
     * Pixel sizes and the text colour are read once from resources in the constructor and reused
     * for every row.
     */
    public final int paddingHorizontal;
    public final int paddingVertical;
    public final int itemHeight;
    public final int textColor;

    /**
     * True once a row click has been reported during the current showing; it decides whether a
     * dismissal counts as a cancel.
     */
    public boolean itemChosen;
    public final Context context;
    public final IBottomSheetDialog dialog;
    public final LinearLayout container;
    /**
     * Public field with no setter; assign it directly to hear dismissals that reported no item.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public ItemClickListener itemListener;

    public ActionSheet(Context context) {
        this.context = context;
        final Resources resources = context.getResources();
        this.paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacing_normal);
        this.paddingVertical = resources.getDimensionPixelSize(R.dimen.spacing_tiny);
        this.itemHeight = resources.getDimensionPixelSize(R.dimen.item_normal_height);
        this.textColor = resources.getColor(R.color.Text1);

        this.dialog = new IBottomSheetDialog(context);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setBackgroundColor(Color.WHITE);
        // Only top padding is set, using the spacing_normal size, so the first row sits below a
        // gap while rows span the full width.
        this.container.setPaddingRelative(0, this.paddingHorizontal, 0, 0);
        this.dialog.setContentView(this.container);
        this.dialog.setAutoExpand(true);
        // Every dismissal, whether from a row click, back press or outside touch, passes through
        // onDismiss.
        this.dialog.setOnDismissListener(this);
    }

    public void addIconItem(int iconId, String title) {
        // An id of 0 means no icon, so the row shows text only.
        Drawable icon = iconId == 0 ? null : AppCompatResources.getDrawable(context, iconId);
        addRow(icon, title);
    }

    public final void addRow(Drawable icon, String text) {
        final Context context = this.context;
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundResource(MiscUtil.getSelectableBackground(context));
        row.setPaddingRelative(paddingHorizontal, 0, paddingHorizontal, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // The title is stored as the tag so onClick can recover it without a separate listener per
        // row.
        row.setTag(text);
        row.setOnClickListener(this);

        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(icon);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.setMarginStart(0);
            // Only the end margin is non-zero, spacing the icon from the title by the horizontal
            // padding.
            imageParams.setMarginEnd(paddingHorizontal);
            imageParams.topMargin = 0;
            imageParams.bottomMargin = 0;
            row.addView(imageView, imageParams);
        }

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(16);
        titleView.setTextColor(this.textColor);
        titleView.setText(text);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(0);
        textParams.setMarginEnd(0);
        textParams.bottomMargin = textParams.topMargin = this.paddingVertical;
        row.addView(titleView, textParams);

        this.container.addView(row);
    }

    public void addFontItem(UmuIconFont iconFont, String title) {
        final Context context = this.context;
        // The glyph is rendered at 22 dp, converted to pixels for this display.
        Drawable icon = iconFont.asDrawable(context, DensityUtils.dpToPx(context, 22.0F));
        addRow(icon, title);
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void show() {
        // Reset before each showing so a click from an earlier showing cannot suppress the cancel
        // callback.
        this.itemChosen = false;
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Without an item listener the flag stays false, so the dismiss below still triggers
        // cancelListener.
        if (itemListener != null) {
            itemChosen = true;
            itemListener.onItemClick((String) view.getTag());
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (!itemChosen && cancelListener != null) {
            cancelListener.onCancel(d);
        }
    }
}
