/*
 * Maps layout ids and view tags to data-binding classes for this module's layouts, and lists two
 * further mappers in collectDependencies. layoutTypes turns a layout resource id into a local
 * constant. getDataBinder checks that constant and then the view's tag before it builds a binding.
 * The two inner lookups translate the other way, from tag to layout id and from BR id to name.
 */
package com.melsanor.business.gsa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanor.business.gsa.databinding.GsaPreviewVideoBusinessLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melsanor.exo_business_module.DataBinderMapperImpl());
    return result;
  }

  /**
   * SparseIntArray.get returns 0 for a missing key, so the > 0 checks below treat any layout not
   * put here as one this mapper does not handle.
   */
  public static final SparseIntArray layoutTypes = new SparseIntArray(1);

  private static final int LAYOUT_GSAPREVIEWVIDEOBUSINESSLAYOUT = 1;

  static {
    layoutTypes.put(R.layout.gsa_preview_video_business_layout, LAYOUT_GSAPREVIEWVIDEOBUSINESSLAYOUT);
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutTypes.get(layoutId);
    // A layout id that is not in layoutTypes gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GSAPREVIEWVIDEOBUSINESSLAYOUT: {
          // The expected tag has a _0 suffix; a view carrying any other tag throws
          // IllegalArgumentException instead of returning null.
          if ("layout/gsa_preview_video_business_layout_0".equals(tag)) {
            return new GsaPreviewVideoBusinessLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsa_preview_video_business_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read. The switch below has no cases, so
    // even a known layout with a tag ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  public abstract static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/gsa_preview_video_business_layout_0", R.layout.gsa_preview_video_business_layout);
    }
  }
  public abstract static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Only BR id 0 is known, as "_all"; convertBrIdToString gets null from SparseArray.get for
      // any other id.
      sKeys.put(0, "_all");
    }
  }
}
