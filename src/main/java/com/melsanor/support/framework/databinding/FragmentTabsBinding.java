/*
 * Implements ViewBinding by returning the public rootLayout field. getRoot is typed as
 * CoordinatorLayout, so callers need no cast.
 */
package com.melsanor.support.framework.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTabsBinding implements ViewBinding {
  public CoordinatorLayout rootLayout;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }
}
