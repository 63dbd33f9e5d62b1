/*
 * Implements ViewBinding by returning the public rootLayout field. getRoot is typed as
 * RelativeLayout, so callers need no cast.
 */
package com.melsanor.support.framework.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmptyViewListviewBinding implements ViewBinding {
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
