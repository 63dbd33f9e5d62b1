/*
 * Stacks child views vertically, inflating one child per layout id and reporting each child to an
 * optional listener, in order, as it is added. Callers supply the ids through setLayoutIds or
 * setUniformChildren, which store the ids, count and listener and then inflate at once. Inflation
 * happens only while the layout has no children.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalLayout extends LinearLayout {

    public interface ChildInflatedListener {
        void onChildInflated(int index, View child);
    }

    public int childCount;
    public int[] layoutIds;
    public ChildInflatedListener childListener;

    public VerticalLayout(Context context) {
        super(context);
    }

    public VerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * if all children have the same layout Id.
     */
    public void setUniformChildren(int layoutId, int child, ChildInflatedListener listener) {
        // Repeats the same id child times; for example, child 3 gives three copies, and child 0
        // stores an empty array that inflates nothing.
        int[] layoutIds = new int[child];
        for (int i = 0; i < child; i++) {
            layoutIds[i] = layoutId;
        }
        setLayoutIds(layoutIds, listener);
    }

    /**
     * A null array is ignored and keeps the earlier settings. The fields are replaced even when
     * children already exist, but then inflateChildren returns early and the new ids are not
     * applied.
     */
    public void setLayoutIds(int[] layoutIds, ChildInflatedListener listener) {
        if (layoutIds == null) {
            return;
        }
        this.layoutIds = layoutIds;
        this.childCount = layoutIds.length;
        this.childListener = listener;

        // inflate child
        inflateChildren();
    }

    public final synchronized void inflateChildren() {
        // already inflated?
        if (getChildCount() != 0 || childCount == 0 || layoutIds == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        setOrientation(VERTICAL);
        setBaselineAligned(false);

        for (int i = 0; i < childCount; i++) {
            // Passing this with attachToRoot false lets the child's XML layout params be resolved
            // against this LinearLayout before addView attaches it. The listener then receives the
            // child's index.
            View view = inflater.inflate(layoutIds[i], this, false);
            addView(view);
            if (childListener != null) {
                childListener.onChildInflated(i, view);
            }
        }
    }
}
