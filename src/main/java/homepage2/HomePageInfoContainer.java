/*
 * Renders the items of a HomePageSource into one of three child containers that are added to
 * parent on first use. These are a vertical list of large item views, a vertical list of list item
 * views, or a flexbox grid of small item views. bind stores the model and picks the container from
 * its layout type. Each bind method hides the other two containers, creates or shows its own, adds
 * item views until there are enough, and then binds or hides each child. Children are reused
 * across calls and never removed, so a container's child count only grows.
 */
package homepage2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoLargePhoneItemView;
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoListPhoneItemView;
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoSmallPhoneItemView;

import app.homepage.item.HomePageSource;

public class HomePageInfoContainer {
    public final Context context;
    public final ViewGroup parent;

    /**
     * Each container is null until its bind method first runs; after that it stays attached to
     * parent and is only switched by visibility.
     */
    public LinearLayout largeContainer;
    public FlexboxLayout smallContainer;
    public LinearLayout listContainer;
    /**
     * Set by bind; the three bind methods read it directly, so it must be set before any of them
     * runs.
     */
    public HomePageSource model;

    public HomePageInfoContainer(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public final void bindLargeItems() {
        if (smallContainer != null) {
            smallContainer.setVisibility(View.GONE);
        }
        if (listContainer != null) {
            listContainer.setVisibility(View.GONE);
        }
        // On the first call the container is created and appended to parent; later calls only make
        // it visible again.
        if (largeContainer == null) {
            largeContainer = new LinearLayout(context);
            largeContainer.setOrientation(LinearLayout.VERTICAL);
            parent.addView(largeContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        } else {
            largeContainer.setVisibility(View.VISIBLE);
        }
        int childCount = largeContainer.getChildCount();
        int modelCount = model.getItemCount();
        // Only the shortfall is added: 3 children and 5 items adds 2, while 5 children and 3 items
        // adds none.
        if (modelCount > childCount) {
            for (int i = 0, diff = modelCount - childCount; i < diff; i++) {
                largeContainer.addView(new HomePageInfoLargePhoneItemView(context),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        childCount = largeContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast holds because this container only ever receives views added by this method.
            HomePageInfoLargePhoneItemView child = (HomePageInfoLargePhoneItemView) largeContainer.getChildAt(i);
            if (modelCount > i) {
                child.setVisibility(View.VISIBLE);
                child.bind(model.getItem(i));
            } else {
                // Extra children are hidden rather than removed so a later bind with more items
                // can reuse them; with 5 children and 3 items, indexes 3 and 4 become GONE.
                child.setVisibility(View.GONE);
            }
        }
    }

    public final void bindListItems() {
        if (largeContainer != null) {
            largeContainer.setVisibility(View.GONE);
        }
        if (smallContainer != null) {
            smallContainer.setVisibility(View.GONE);
        }
        if (listContainer == null) {
            listContainer = new LinearLayout(context);
            listContainer.setOrientation(LinearLayout.VERTICAL);
            parent.addView(listContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            listContainer.setVisibility(View.VISIBLE);
        }
        int childCount = listContainer.getChildCount();
        int modelCount = model.getItemCount();
        if (modelCount > childCount) {
            for (int i = 0, diff = modelCount - childCount; i < diff; i++) {
                listContainer.addView(new HomePageInfoListPhoneItemView(context),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        childCount = listContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            HomePageInfoListPhoneItemView child = (HomePageInfoListPhoneItemView) listContainer.getChildAt(i);
            if (modelCount > i) {
                child.setVisibility(View.VISIBLE);
                child.bind(model.getItem(i));
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    public final void bindSmallItems() {
        if (largeContainer != null) {
            largeContainer.setVisibility(View.GONE);
        }
        if (listContainer != null) {
            listContainer.setVisibility(View.GONE);
        }
        if (smallContainer == null) {
            // Inflating with attachToRoot false returns the layout's own root, which is stored
            // here and then attached explicitly with addView.
            smallContainer = (FlexboxLayout) LayoutInflater.from(context).inflate(R.layout.homepage_component_program_phone_small_layout, parent, false);
            parent.addView(smallContainer);
        } else {
            smallContainer.setVisibility(View.VISIBLE);
        }
        int modelCount = model.getItemCount();
        int childCount = smallContainer.getChildCount();
        // 奇数个时补一个占位格，使两列对齐
        int evenCount = modelCount % 2 == 0 ? modelCount : (modelCount + 1);
        // The result can be negative when an earlier bind had more items; then nothing is added.
        // For example, 5 items give evenCount 6, so with 2 existing children 4 are added.
        int diff = evenCount - childCount;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 34% basis lets two children fit on a line, while three would need 102%;
                // flexGrow 1 lets each pair share the leftover width.
                params.setFlexBasisPercent(0.34F);
                params.setFlexGrow(1);
                smallContainer.addView(new HomePageInfoSmallPhoneItemView(context), params);
            }
        }
        childCount = smallContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            HomePageInfoSmallPhoneItemView child = (HomePageInfoSmallPhoneItemView) smallContainer.getChildAt(i);
            if (modelCount > i) {
                child.setVisibility(View.VISIBLE);
                child.bind(model.getItem(i));
            } else if (evenCount > i) {
                // INVISIBLE keeps the placeholder's space so the last real item in an odd count
                // stays half width; with 5 items, index 5 is invisible and indexes 6 and up are
                // GONE.
                child.setVisibility(View.INVISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }


    public void bind(HomePageSource model) {
        this.model = model;
        // A layout type of 1 selects large items, 2 selects small items, and any other value falls
        // through to the list layout.
        int scaleType = model.getLayoutType();
        if (scaleType == 1) {
            bindLargeItems();
        } else if (scaleType == 2) {
            bindSmallItems();
        } else {
            bindListItems();
        }
    }
}
