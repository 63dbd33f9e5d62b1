package com.melsanor.business.gsa.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View references for gsa_preview_video_business_layout, as the data binding compiler generates
 * them (the build runs no annotation processor): the views with ids that the preview screen binds.
 */
public abstract class GsaPreviewVideoBusinessLayoutBinding extends ViewDataBinding {
  public final RecyclerView refreshLayout;
  public final LinearLayout root;

  public GsaPreviewVideoBusinessLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView refreshLayout, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.root = root;
  }
}
