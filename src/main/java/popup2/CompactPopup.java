/*
 * A compact list popup with font_size_14 text, dividers between rows and a 142dp minimum row
 * width. The check mode passed in makes rows checkable and sets the first two PopupItem size
 * arguments to 16 instead of 17. Added rows widen the container, up to 280dp.
 */
package popup2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.screen.DensityUtils;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.popup.PopupItem;

public class CompactPopup extends ItemListPopup {

    /**
     * Assigned after super returns. The ItemListPopup constructor runs initLayout first, which
     * does not create rows, so the value is set before any createItem call.
     */
    public final int iconSize;

    public CompactPopup(Context context, boolean checkMode) {
        super(context, checkMode);
        this.iconSize = checkMode ? 16 : 17;
    }

    @Override
    public PopupItem createItem(Drawable icon, String title, String description) {
        Resources resources = context.getResources();
        PopupItem item = new PopupItem(context, iconSize, iconSize, resources.getDimensionPixelSize(R.dimen.spacing_small),
                resources.getColor(R.color.Text1), resources.getDimensionPixelSize(R.dimen.font_size_14),
                checkable, icon, title, description);
        //Minimum item width of 142dp
        item.setMinWidth(DensityUtils.dpToPx(context, 142.0f));
        return item;
    }

    /**
     * Keeps the container width unless the row plus 25px is wider, and caps it at 280dp. Unlike
     * the base class, there is no 208dp floor.
     */
    @Override
    public int computeItemWidth(PopupItem item, ViewGroup.LayoutParams params) {
        //The maximum width of pop-up bar is 280dp
        //25 is a magic number
        return Math.min(DensityUtils.dpToPx(context, 280.0f), Math.max(params.width, item.getRealWidth() + 25));
    }

    /**
     * Called from the superclass constructor before iconSize is assigned, so it must not build
     * rows.
     */
    @Override
    public void initLayout(Context context) {
        super.initLayout(context);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.spacing_small));
        container.setDividerDrawable(context.getResources().getDrawable(R.drawable.drawable_divider_horizontal_hh));
    }

}
