/*
 * A popup holding a vertical list of PopupItem rows inside a ScrollView; subclasses override row
 * creation, width rules and decorations. The constructors run initLayout, which builds wrapper,
 * scroll view and container and sets the wrapper as content. The add methods then append rows, and
 * each one widens the container through computeItemWidth. Before each show, updateLayout caps the
 * window height at maxVisibleItems rows, counting only rows in the current category when one is
 * set. A click can dismiss the popup, marks the row as the single checked row when selectable, and
 * then reports it to the listener.
 */
package popup2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import app.util.screen.DensityUtils;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.widget.iconfont.UmuIconFont;

/**
 * Project-common list popup
 */
public class ItemListPopup extends BasePopupWindow {

    /**
     * Every child is cast to PopupItem by the loops here, so only rows should be added to it.
     */
    public LinearLayout container;
    public ScrollView scrollView;

    /**
     * When true, selectItem keeps exactly one row checked through selectedItem.
     */
    public boolean selectable;
    public PopupItem selectedItem;

    public boolean checkable;

    /**
     * The number of rows shown before the list scrolls. Below 1, updateHeight leaves the height
     * alone; at exactly 0, getContentHeight measures the content.
     */
    public int maxVisibleItems = 0;

    public boolean dismissOnClick;
    public OnItemSelectListener listener;

    /**
     * Null means every row counts; otherwise only rows whose category equals this value are shown
     * and counted.
     */
    public Object category;

    public ItemListPopup(Context context) {
        this(context, false);
    }

    /**
     * Static accessors used by the anonymous click listener in addIconFontItemWithSub.
     */
    public static boolean isDismissOnClick(ItemListPopup popup) {
        return popup.dismissOnClick;
    }

    public static OnItemSelectListener getListener(ItemListPopup popup) {
        return popup.listener;
    }

    /**
     * Example: with 10 rows, maxVisibleItems of 4 and a 48px item height, the height is 192. With
     * 3 rows it is 144, so the cap never stretches a short list.
     */
    public final void updateHeight() {
        if (container == null) {
            return;
        }
        if (maxVisibleItems < 1) {
            //If less than 1, ignore
            return;
        }
        int itemCount;
        // With a category set, rows are counted by matching category, not by visibility.
        if (category == null) {
            itemCount = container.getChildCount();
        } else {
            //category, need to calculate the number of items under the category
            itemCount = 0;
            final int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                PopupItem item = (PopupItem) container.getChildAt(i);
                if (category.equals(item.getCategory())) {
                    itemCount++;
                }
            }
        }
        if (itemCount > maxVisibleItems) {
            //A scrollable area will be generated
            //The height of the scrollable area is the item height multiplied by the maximum visible items
            itemCount = maxVisibleItems;
        }
        setHeight(itemCount * getItemHeight());
    }

    /**
     * Only rows created afterwards are affected, because createItem reads this value.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Set the list category, that is, only the list items including category are displayed, and the items that do not include this category are hidden.
     */
    public void setCategory(Object category) {
        // A null category is only recorded: rows hidden by an earlier category stay hidden and the
        // layout is not refreshed.
        this.category = category;
        if (category == null) {
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            PopupItem item = (PopupItem) container.getChildAt(i);
            if (category.equals(item.getCategory())) {
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.GONE);
            }
        }
        // Recomputes the capped height and, in subclasses, the corner backgrounds of the rows that
        // are now visible.
        updateLayout();
    }

    @Override
    public int getContentHeight() {
        // With a row cap, the window height set by updateHeight is used, because the measured
        // content would include rows past the cap.
        return maxVisibleItems == 0 ? getContentView().getMeasuredHeight() : getHeight();
    }

    /**
     * {@link #updateLayout()} is executed every time the pop-up is displayed
     */
    @Override
    public void showAtAnchor(View anchor) {
        updateLayout();
        super.showAtAnchor(anchor);
    }

    @Override
    public void showAtAnchorPadded(View anchor) {
        updateLayout();
        super.showAtAnchorPadded(anchor);
    }

    /**
     * Add item using icon resource ID
     *
     * @param resId icon resource ID, 0 for no icon
     * @param title Title
     */
    public PopupItem addIconResItem(@DrawableRes int resId, String title) {
        return addIconResItemWithSub(resId, title, "");
    }

    public PopupItem addIconFontItem(UmuIconFont iconFont, String title) {
        return addIconFontItemWithSub(iconFont, title, "");
    }

    /**
     * Renders the icon font as a 22dp drawable and then adds the row like addIconResItemWithSub.
     * Its click listener repeats the steps of onItemClicked through the static accessors.
     */
    public PopupItem addIconFontItemWithSub(UmuIconFont iconFont, String title, String sub) {
        //Create icon fonts using drawable
        PopupItem item = createItem(iconFont.asDrawable(context, DensityUtils.dpToPx(context, 22.0f)), title, sub);
        // Rows match the container's width, so every row takes the width of the widest one.
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDismissOnClick(ItemListPopup.this)) {
                    dismiss();
                }
                //Select this item after closing the pop-up or before executing the callback
                selectItem(item);
                if (getListener(ItemListPopup.this) != null) {
                    getListener(ItemListPopup.this).onItemSelected(item, title);
                }
            }
        });
        // Changes the container's layout params in place. The first row starts from MATCH_PARENT
        // (-1), so that row's own width wins.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = computeItemWidth(item, params);
        return item;
    }

    public PopupItem addTextItem(String title) {
        return addIconResItem(0, title);
    }

    public PopupItem addIconResItemWithSub(@DrawableRes int resId, String title, String sub) {
        // A resId of 0 means no icon; any other id is resolved with the context's theme.
        Drawable icon = resId == 0 ? null : ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());
        PopupItem item = createItem(icon, title, sub);
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(v -> onItemClicked(item, title, v));
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = computeItemWidth(item, params);
        return item;
    }

    /**
     * Searches the container's tree by view id, which returns null when no view has that id.
     */
    public PopupItem findItem(int id) {
        return container.findViewById(id);
    }

    /**
     * Subclasses override this to change spacing, text size and minimum width; checkable is read
     * when the row is created.
     */
    public PopupItem createItem(Drawable icon, String title, String description) {
        Resources resources = context.getResources();
        return new PopupItem(context, 16, 16, resources.getDimensionPixelSize(R.dimen.spacing_normal),
                resources.getColor(R.color.Text1), resources.getDimensionPixelSize(R.dimen.font_size_16),
                checkable, icon, title, description);
    }

    /**
     * updateHeight assumes every row has this fixed resource height.
     */
    public final int getItemHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.item_normal_height);
    }

    /**
     * At 3x density the width is clamped to 624–840px. A current width of 500 and a row width of
     * 700 give 706; a row width of 900 gives 840.
     */
    public int computeItemWidth(PopupItem item, ViewGroup.LayoutParams params) {
        //The maximum width of pop-up bar is 280dp
        //The minimum width of pop-up bar is 208dp
        return Math.min(DensityUtils.dpToPx(context, 280.0f), Math.max(DensityUtils.dpToPx(context, 208.0f), Math.max(params.width, item.getRealWidth() + 6)));
    }

    /**
     * Clears each row's image by setting resource 0.
     */
    public void clearItemIcons() {
        int childCount = container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            ((PopupItem) container.getChildAt(index)).setImageResource(0);
        }
    }

    /**
     * Builds the scrollable item container and sets it as the content view.
     */
    public void initLayout(Context context) {
        // Runs from the constructors, so rows dismiss the popup on click by default.
        dismissOnClick = true;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Because the wrapper is a LinearLayout, the scroll view gets margin-capable params, which
        // setContentMargins casts to.
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        wrapper.measure(0, 0);
        setContentView(wrapper);
    }

    /**
     * Runs before every show and from setCategory; subclasses extend it to restyle rows after the
     * height update.
     */
    public void updateLayout() {
        updateHeight();
    }

    /**
     * Puts 20dp above and below the list and none at the sides, which also moves the white card
     * onto the scroll view.
     */
    public void applyDefaultMargins() {
        int verticalMargin = DensityUtils.dpToPx(context, 20.0f);
        setContentMargins(0, verticalMargin, 0, verticalMargin);
    }

    /**
     * Dismisses first, then updates the selection, then calls the listener, so the listener sees
     * the new selectedItem.
     */
    public final void onItemClicked(PopupItem item, String title, View v) {
        if (dismissOnClick) {
            dismiss();
        }
        selectItem(item);
        if (listener != null) {
            listener.onItemSelected(item, title);
        }
    }

    /**
     * Removes every row; the window height is only recalculated on the next updateLayout.
     */
    public void clearItems() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setDismissOnClick(boolean dismiss) {
        this.dismissOnClick = dismiss;
    }

    /**
     * Does nothing unless selectable. Otherwise it unchecks the previous row before checking this
     * one, so at most one row is checked through this method.
     */
    public void selectItem(PopupItem item) {
        if (selectable) {
            if (selectedItem != null) {
                selectedItem.setChecked(false);
            }
            item.setChecked(true);
            selectedItem = item;
        }
    }

    public void setContentMargins(int start, int top, int end, int bottom) {
        // The margins go on the scroll view inside the wrapper, so the window is larger than the
        // visible list.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        params.setMarginStart(start);
        params.setMarginEnd(end);
        scrollView.setLayoutParams(params);
        //Move the background from the window onto the margined scroll view
        setBackgroundDrawable(null);
        scrollView.setBackground(createBackground(context, true));
        // Gives the margined list the shadow that the window itself no longer draws.
        scrollView.setElevation(ELEVATION);
    }

    /**
     * Called with the clicked row and the title it was added with, after any dismiss and
     * selection.
     */
    public interface OnItemSelectListener {
        void onItemSelected(PopupItem item, String title);
    }

    /**
     * checkable is set before initLayout, and the base class gives a white card background with
     * ELEVATION.
     */
    public ItemListPopup(Context context, boolean checkable) {
        super(context);
        setCheckable(checkable);
        initLayout(context);
    }

    /**
     * Lets subclasses pass their own background and elevation.
     */
    public ItemListPopup(Context context, Drawable background, float elevation) {
        super(context, background, elevation);
        initLayout(context);
    }

}
