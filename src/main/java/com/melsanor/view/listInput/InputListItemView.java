/*
 * Base class for list input rows; it stores whether the row is a parent or child, and subclasses
 * choose their layout from that flag.
 */
package com.melsanor.view.listInput;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class InputListItemView extends LinearLayout {

    public boolean parent;

    public InputListItemView(Context context, boolean parent) {
        super(context);
        this.parent = parent;
    }

    public boolean isParent() {
        return parent;
    }
}
