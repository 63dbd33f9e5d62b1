/*
 * Works out a cell width and gap for a multi-column layout from an available pixel width, and
 * applies that gap to a FlexboxLayout as its divider. applyItemDivider takes the parent's width,
 * subtracts the flexbox's start and end margins, and passes the result to calculateColumnSizes. It
 * then sets a rectangle as wide as the gap as the divider and returns the cell width.
 */
package homepage2;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;

import app.util.screen.DensityUtils;

public abstract class HomePageLayoutUtils {

    /**
     * 计算单元格实际宽度及间距，返回{宽度, 间距}
     */
    public static int[] calculateColumnSizes(int availableWidth) {
        final int cellPadding = DensityUtils.dpToPx(16);
        final int maxItemSpacing = DensityUtils.dpToPx(32);

        final int minWidth = DensityUtils.dpToPx(220);
        final int maxWidth = DensityUtils.dpToPx(320);

        // When one dp is one pixel, 800 px gives 800/236 = 3 columns, a cell of (800-2*16)/3 = 256
        // and a gap of (800-768)/2 = 16.
        int columnCount = availableWidth / (cellPadding + minWidth);
        if (columnCount < 2) {
            // 不足两列时占满整行，无间距
            return new int[]{availableWidth, 0};
        }
        int gapCount = columnCount - 1;
        // item宽度在220-320之间，间距在16-32之间自适应调节
        int measureCellWidth = Math.min(maxWidth, Math.max(minWidth, (availableWidth - gapCount * cellPadding) / columnCount));
        int measureMaxPadding = Math.min(maxItemSpacing, Math.max(cellPadding, (availableWidth - measureCellWidth * columnCount) / gapCount));
        return new int[]{measureCellWidth, measureMaxPadding};
    }

    /**
     * 根据容器宽度及期望padding计算实际cell宽，并为FlexboxLayout设置ItemDivider
     */
    public static int applyItemDivider(ViewGroup parent, FlexboxLayout flexboxLayout) {
        int width = parent.getWidth();
        // The parent has no width before layout; in that case 0 is returned and the divider is
        // left unchanged.
        if (width <= 0) {
            return 0;
        }
        // The cast requires the flexbox to sit inside a LinearLayout.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flexboxLayout.getLayoutParams();
        int[] sizes = calculateColumnSizes(width - params.getMarginStart() - params.getMarginEnd());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setSize(sizes[1], DensityUtils.dpToPx(24));
        flexboxLayout.setDividerDrawable(shape);
        return sizes[0];
    }
}
