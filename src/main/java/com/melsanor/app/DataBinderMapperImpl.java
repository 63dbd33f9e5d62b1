/*
 * Answers the data-binding framework's lookups for this package from static tables that are empty
 * apart from one BR name. As a result, both getDataBinder overloads always return null and
 * getLayoutId always returns 0. convertBrIdToString resolves only id 0. collectDependencies
 * returns four other mappers, one per listed package, built fresh on each call.
 */
package com.melsanor.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Per-layout tag counts. While the table is empty, SparseIntArray.get gives its default 0 for
     * any layoutId, so the tag checks below never throw.
     */
    public static final SparseIntArray viewTagCounts;

    static {
        viewTagCounts = new SparseIntArray(0);
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        // A count above 0 requires the root view to carry a tag; in every case no binding is
        // created here and null is returned.
        if (viewTagCounts.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] view, final int layoutId) {
        // Null or empty input returns null before view[0] is read, which would otherwise throw.
        if(view == null || view.length == 0) {
            return null;
        }
        // Only the first root view's tag is checked.
        if (viewTagCounts.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is consulted.
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIds.layoutIds.get(tag);
        // Tags not in the map give null, which becomes 0 here; unboxing the null directly would
        // throw.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id not stored; id 0 gives "_all".
        return BrIds.brIdNames.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.melsanor.account.DataBinderMapperImpl());
        result.add(new com.melsanor.business.gsa.DataBinderMapperImpl());
        result.add(new com.melsanor.exo_business_module.DataBinderMapperImpl());
        return result;
    }

    public abstract static class BrIds {
        public static final SparseArray<String> brIdNames;

        static {
            final SparseArray<String> sparseArray = new SparseArray<String>(1);
            brIdNames = sparseArray;
            sparseArray.put(0, "_all");
        }
    }

    public abstract static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds;

        static {
            layoutIds = new HashMap<String, Integer>(0);
        }
    }
}
