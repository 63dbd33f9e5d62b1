/*
 * A list popup on a rounded white background with 5px elevation, placed by computePosition and
 * optionally moved by an offset. showWithOffsetDeferred refreshes the layout and then posts the
 * show, so the anchor has been laid out. Each layout pass gives visible rows top, center or bottom
 * backgrounds, and rows widen the container up to 300dp.
 */
package popup2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import app.util.screen.DensityUtils;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounded corner, arrow-less pop-up.
 */
public class RoundedPopup extends ItemListPopup {

    public RoundedPopup(Context context) {
        super(context, ContextCompat.getDrawable(context, R.drawable.drawable_white_ellipse_bg), 5.0f);
    }

    /**
     * Does not run updateLayout itself; computePosition measures the content before choosing the
     * direction.
     */
    public final void showWithOffset(View anchor, int x, int y) {
        View contentView = getContentView();
        if (contentView instanceof ScrollView) {
            ((ScrollView) contentView).fullScroll(View.FOCUS_UP);
        }
        int[] location = computePosition(anchor, contentView);
        // The offsets are added after the direction is chosen, so they never change whether the
        // popup opens up or down.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x, location[1] + y);
    }

    /**
     * There is no whole-cell case: a single visible row matches index 0 and gets the top
     * background.
     */
    public final void updateItemBackgrounds() {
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
                if (index == 0) {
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
     * The layout is updated now, and the show is posted so the anchor's location and size are
     * final.
     */
    public void showWithOffsetDeferred(View anchor, int x, int y) {
        updateLayout();
        anchor.post(() -> showWithOffset(anchor, x, y));
    }

    @Override
    public int computeItemWidth(PopupItem item, ViewGroup.LayoutParams params) {
        // No padding and no lower bound: the width is the larger of the current width and the
        // row's real width, capped at 300dp.
        return Math.min(DensityUtils.dpToPx(context, 300.0f), Math.max(params.width, item.getRealWidth()));
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        updateItemBackgrounds();
    }

}
