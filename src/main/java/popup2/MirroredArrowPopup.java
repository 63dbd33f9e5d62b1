/*
 * Like the arrow popup, but its arrow background is passed through RtlUtil.autoMirror, and it
 * keeps the inherited anchor placement from computePosition instead of a fixed spot above the
 * anchor. Each layout pass updates the height and then gives visible rows whole, top, center or
 * bottom backgrounds. Rows use font_size_14, a 142dp minimum width and are never checkable; the
 * container grows with each row up to 280dp.
 */
package popup2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util.screen.DensityUtils;
import com.library.util.RtlUtil;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

public class MirroredArrowPopup extends ItemListPopup {

    public MirroredArrowPopup(Context context) {
        super(context, RtlUtil.autoMirror(ContextCompat.getDrawable(context, R.drawable.bg_popup_arrow)), 0.0f);
    }

    /**
     * Only VISIBLE rows count, so positions are taken among the rows shown. For rows A, B (gone)
     * and C, A gets the top background and C the bottom.
     */
    private void updateItemBackgrounds() {
        if (container != null) {
            List<PopupItem> menus = new ArrayList<>();
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                PopupItem item = (PopupItem) container.getChildAt(i);
                if (item.getVisibility() == View.VISIBLE) {
                    menus.add(item);
                }
            }
            int menuCount = menus.size();
            for (int index = 0; index < menuCount; index++) {
                PopupItem child = menus.get(index);
                // A single row is both first and last, so it is checked first to give it all
                // corners.
                if (index == 0 && index == menuCount - 1) {
                    //Single cell: all corners
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_whole);
                } else if (index == 0) {
                    //Top cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_top);
                } else if (index == menuCount - 1) {
                    //bottom cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_bottom);
                } else {
                    //center cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_center);
                }
            }
        }
    }

    /**
     * Passing false for checkable means setCheckable has no effect on these rows.
     */
    @Override
    public PopupItem createItem(Drawable icon, String title, String description) {
        Resources resources = context.getResources();
        PopupItem item = new PopupItem(context, 17, 17, resources.getDimensionPixelSize(R.dimen.spacing_small),
                resources.getColor(R.color.Text1), resources.getDimensionPixelSize(R.dimen.font_size_14),
                false, icon, title, description);
        //Minimum item width of 142dp
        item.setMinWidth(DensityUtils.dpToPx(context, 142.0f));
        return item;
    }

    /**
     * For example, a current width of 300 and a row width of 400 give 425, which stays under the
     * 280dp cap at 3x density (840px).
     */
    @Override
    public int computeItemWidth(PopupItem item, ViewGroup.LayoutParams params) {
        //The maximum width of pop-up bar is 280dp
        //25 is a magic number
        return Math.min(DensityUtils.dpToPx(context, 280.0f), Math.max(params.width, item.getRealWidth() + 25));
    }

    /**
     * Runs from the superclass constructor and adds dividers between rows only, inset by the small
     * spacing.
     */
    @Override
    public void initLayout(Context context) {
        super.initLayout(context);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.spacing_small));
        container.setDividerDrawable(context.getResources().getDrawable(R.drawable.drawable_divider_horizontal_hh));
    }

    /**
     * Refreshes the corner backgrounds after every height update, including the one before each
     * show.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        updateItemBackgrounds();
    }

}
