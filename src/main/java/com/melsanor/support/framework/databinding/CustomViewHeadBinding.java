/*
 * Implements ViewBinding by returning the public rootLayout field. getRoot is typed as
 * LinearLayout, so callers need no cast.
 */
package com.melsanor.support.framework.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomViewHeadBinding implements ViewBinding {
  public LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
