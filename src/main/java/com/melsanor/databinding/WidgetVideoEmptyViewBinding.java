/*
 * View binding whose root is an UmuSwipeRefreshLayout kept in a public field, which getRoot
 * returns unchanged.
 */
package com.melsanor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melsanor.support.ui.UmuSwipeRefreshLayout;

public final class WidgetVideoEmptyViewBinding implements ViewBinding {
  public UmuSwipeRefreshLayout rootView;

  @Override
  @NonNull
  public UmuSwipeRefreshLayout getRoot() {
    return rootView;
  }
}
