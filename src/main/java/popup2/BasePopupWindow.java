/*
 * A focusable, wrap-content popup window that places its content relative to an anchor view. The
 * background is a white card with ELEVATION or a transparent one with none, unless a subclass
 * passes its own. showAtAnchor posts to the anchor, measures the content and asks computePosition
 * where to put it. The popup is right-aligned with the anchor and opens either downward from the
 * anchor's top or upward ending at its bottom. Subclasses override getContentHeight when they fix
 * the window height.
 */
package popup2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.util.screen.DensityUtils;

public class BasePopupWindow extends PopupWindow {

    public final Context context;
    /**
     * The shared 6dp elevation, converted to pixels once when the class loads.
     */
    public static final float ELEVATION = DensityUtils.dpToPx(6.0f);

    public BasePopupWindow(Context context) {
        this(context, true);
    }

    /**
     * true gives a white card with ELEVATION; false gives a transparent background with zero
     * elevation.
     */
    public BasePopupWindow(Context context, boolean background) {
        this(context, createBackground(context, background), background ? ELEVATION : 0.0f);
    }

    public BasePopupWindow(Context context, Drawable background, float elevation) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setElevation(elevation);
        setBackgroundDrawable(background);
    }

    /**
     * Posting waits until after the anchor's pending layout, so its screen location and measured
     * size are valid when the position is computed.
     */
    public void showAtAnchor(View anchor) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                View contentView = getContentView();
                if (contentView instanceof ScrollView) {
                    ((ScrollView) contentView).fullScroll(View.FOCUS_UP);
                }
                //0: unspecified measure spec
                contentView.measure(0, 0);
                int[] location = computePosition(anchor, contentView);
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
            }
        });
    }

    /**
     * Shifts the content left by its end padding and up by its top padding from the anchor's
     * top-left, so the padded content lines up over the anchor. This path does no scroll reset and
     * no space check.
     */
    public void showAtAnchorPadded(View anchor) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                View contentView = getContentView();
                //0: unspecified measure spec
                contentView.measure(0, 0);
                int[] areas = new int[2];
                anchor.getLocationOnScreen(areas);
                showAtLocation(anchor, Gravity.NO_GRAVITY,
                        //x offset
                        areas[0] - contentView.getPaddingEnd(),
                        //y offset
                        areas[1] - contentView.getPaddingTop());
            }
        });
    }

    public static Drawable createBackground(Context context, boolean card) {
        if (card) {
            return new ColorDrawable(Color.WHITE);
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Both branches right-align the popup with the anchor: x is the anchor's left edge plus the
     * anchor's width minus the content's width.
     */
    public int[] computePosition(View anchor, View contentView) {
        final int[] result = new int[2];
        int[] areas = new int[2];
        anchor.getLocationOnScreen(areas);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        //0: unspecified measure spec
        contentView.measure(0, 0);
        //The ideal distribution space is available
        boolean className = screenHeight - areas[1] > getContentHeight();
        if (!className) {
            //The ideal distribution space is unavailable. If the space below is larger than the space above, it is still used.
            className = screenHeight - areas[1] > areas[1];
        }
        if (className) {
            //Open the menu downwards, starting at the top of the anchor
            result[0] = areas[0] + anchor.getMeasuredWidth() - contentView.getMeasuredWidth();
            result[1] = areas[1];
        } else {
            //Open the menu upwards, ending at the bottom of the anchor
            result[0] = areas[0] + anchor.getMeasuredWidth() - contentView.getMeasuredWidth();
            // Upward, y is the anchor's top plus its height minus the content height. An anchor at
            // 1200 that is 100 tall, with 900 of content, gives 400, so the bottoms meet.
            result[1] = areas[1] + anchor.getMeasuredHeight() - getContentHeight();
        }
        return result;
    }

    /**
     * The content must already be measured; ItemListPopup overrides this to return the fixed
     * window height when rows are capped.
     */
    public int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

}
