/*
 * View binding whose root is a LinearLayout kept in a public field, which getRoot returns
 * unchanged.
 */
package com.melsanor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetTinyPlayBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
