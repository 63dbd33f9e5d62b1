package com.library.base;

import android.view.View;

/**
 * Marks a page that handles the clicks of its views itself.
 */
public interface ClickHandler extends View.OnClickListener {
}
