/*
 * A list popup on an arrow-shaped background with no window elevation, shown just above its
 * anchor. Each layout pass runs the inherited height update and then gives every visible row a
 * corner background based on its position, so the first and last rows match the frame. Rows get a
 * 128dp minimum width, and the container grows to fit each added row, up to 280dp.
 */
package popup2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import app.util.screen.DensityUtils;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

public class ArrowPopup extends ItemListPopup {

    public ArrowPopup(Context context) {
        super(context, ContextCompat.getDrawable(context, R.drawable.bg_popup_arrow_bottom_left), 0.0f);
    }

    /**
     * Rows that are not VISIBLE are skipped, so the corners follow what is on screen after
     * setCategory hides rows. Three visible rows get top, center and bottom; one row gets the
     * whole-cell drawable.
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
                // A single row is both first and last, so this case must come first or the row
                // would get only top corners.
                if (index == 0 && index == menuCount - 1) {
                    //Single cell: all corners
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_whole_dp2);
                } else if (index == 0) {
                    //Top cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_top_dp2);
                } else if (index == menuCount - 1) {
                    //bottom cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_bottom_dp2);
                } else {
                    //center cell
                    child.setBackgroundResource(R.drawable.bg_arrow_popup_item_center);
                }
            }
        }
    }

    @Override
    public void showAtAnchor(View anchor) {
        showWithOffset(anchor, 0, 0);
    }

    /**
     * Shows right away instead of posting as the base showAtAnchor does. updateLayout runs first
     * so the capped window height is set before getContentHeight is read.
     */
    public void showWithOffset(View anchor, int x, int y) {
        updateLayout();
        View contentView = getContentView();

        // Scrolls back to the first row, so a reused popup does not open at its old scroll
        // position.
        if (contentView instanceof ScrollView) {
            ((ScrollView) contentView).fullScroll(View.FOCUS_UP);
        }

        int[] areas = new int[2];
        anchor.getLocationOnScreen(areas);

        // Measuring with unspecified specs gives getContentHeight a value when maxVisibleItems is
        // 0.
        contentView.measure(0, 0);
        // Example at 3x density, where 9dp is 27px and 11dp is 33px: an anchor at (300, 900) with
        // 400px of content puts the window at (273 + x, 467 + y). The popup's bottom then sits
        // 33px above the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                //x offset, 9dp to the left
                areas[0] - DensityUtils.dpToPx(9.0f) + x,
                //y offset, above the anchor with an 11dp gap
                areas[1] - getContentHeight() - DensityUtils.dpToPx(11.0f) + y);
    }

    @Override
    public PopupItem createItem(Drawable icon, String title, String description) {
        Resources resources = context.getResources();
        PopupItem item = new PopupItem(context, 17, 17, resources.getDimensionPixelSize(R.dimen.spacing_small),
                resources.getColor(R.color.Text1), resources.getDimensionPixelSize(R.dimen.font_size_16),
                false, icon, title, description);
        //Minimum item width of 128dp
        item.setMinWidth(DensityUtils.dpToPx(context, 128.0f));
        return item;
    }

    /**
     * The width only grows: the container keeps its current width unless this row plus 25px is
     * wider, and 280dp caps it. For example, a current width of 400 and a row width of 450 give
     * 475.
     */
    @Override
    public int computeItemWidth(PopupItem item, ViewGroup.LayoutParams params) {
        //The maximum width of pop-up bar is 280dp
        //25 is a magic number
        return Math.min(DensityUtils.dpToPx(context, 280.0f), Math.max(params.width, item.getRealWidth() + 25));
    }

    /**
     * Runs from the ItemListPopup constructor after the container exists. It shows dividers only
     * between rows, inset by the small spacing.
     */
    @Override
    public void initLayout(Context context) {
        super.initLayout(context);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.spacing_small));
        container.setDividerDrawable(context.getResources().getDrawable(R.drawable.drawable_divider_horizontal_hh));
    }

    /**
     * The height comes first and the backgrounds second, so both showing and setCategory refresh
     * the corners.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        updateItemBackgrounds();
    }

}
