/*
 * Implements ViewBinding by returning the public rootLayout field. getRoot is typed as
 * MultiRecyclerLayout, so callers need no cast.
 */
package com.melsanor.support.framework.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melsanor.business.widget.recycle.MultiRecyclerLayout;

public final class FragmentListBinding implements ViewBinding {
  public MultiRecyclerLayout rootLayout;

  @Override
  @NonNull
  public MultiRecyclerLayout getRoot() {
    return rootLayout;
  }
}
