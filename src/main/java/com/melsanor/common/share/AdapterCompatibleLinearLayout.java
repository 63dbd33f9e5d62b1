/*
 * Shows every item of a RecyclerView adapter as a direct child of a FlexboxLayout that wraps
 * children onto new lines, with one freshly created and bound view holder per position and no
 * recycling. setAdapter stores the adapter, moves the single dataObserver onto it and rebuilds.
 * After that, each observer callback rebuilds all children. observedAdapter records where the
 * observer is registered, so detaching from the window unregisters it and the next attach
 * registers it again.
 */
package com.melsanor.common.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.melsanor.foundation.framework.R;

public class AdapterCompatibleLinearLayout<VH extends RecyclerView.ViewHolder> extends FlexboxLayout {

    /**
     * Read by rebuildViews without a null check, so it must be set before any rebuild. Assigning
     * it directly leaves the observer on whatever adapter observedAdapter names.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Adapter that currently holds dataObserver, or null; unregistering goes through this field
     * rather than adapter.
     */
    private RecyclerView.Adapter observedAdapter;

    public AdapterCompatibleLinearLayout(Context context) {
        super(context);
        initFlexLayout(context);
    }

    public AdapterCompatibleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initFlexLayout(context);
    }

    public AdapterCompatibleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFlexLayout(context);
    }

    /**
     * One observer instance is shared across adapters, and every callback ignores the reported
     * range: changing one item of 50 recreates and rebinds all 50 holders.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onAdapterChanged(AdapterCompatibleLinearLayout.this);
        }
    };

    /**
     * Runs last in each constructor; WRAP moves children that don't fit onto a new flex line, and
     * STRETCH lets those lines fill the cross axis.
     */
    public final void initFlexLayout(Context context) {
        // wrap
        setFlexWrap(FlexWrap.WRAP);

        // stretch
        setAlignContent(AlignContent.STRETCH);
    }

    public static void onAdapterChanged(AdapterCompatibleLinearLayout compatibleLinearLayout) {
        compatibleLinearLayout.rebuildViews();
    }

    /**
     * Clears all children first, so views from the previous rebuild are discarded, not reused;
     * with zero items the layout ends up empty.
     */
    public final void rebuildViews() {
        removeAllViews();

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            int type = adapter.getItemViewType(i);
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(this, type);
            // Stores the holder on its own view under the framework id, so code that only has a
            // child view can get the holder back.
            viewHolder.itemView.setTag(R.id.AdapterCompatibleLinearLayout_viewHolder, viewHolder);
            addView(viewHolder.itemView);

            adapter.bindViewHolder(viewHolder, i);
        }
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter) {
        // Registering an observer that is already registered makes the adapter's observable throw
        // IllegalStateException, which would happen, for example, when the same adapter is set
        // twice.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        this.adapter = adapter;
        // The observer is removed from any earlier adapter before it is registered here.
        adapter.registerAdapterDataObserver(dataObserver);
        observedAdapter = adapter;

        rebuildViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only after a detach has cleared observedAdapter, and rebuilds because
        // changes made while detached were never observed.
        if (adapter != null && observedAdapter == null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
            rebuildViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The anonymous observer holds a reference to this layout, so unregistering here stops the
        // adapter from keeping the detached layout reachable.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.onDetachedFromWindow();
    }
}
