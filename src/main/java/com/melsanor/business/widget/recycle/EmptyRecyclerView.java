/*
 * Presents a fixed empty-state placeholder as a RecyclerView. Each constructor installs a vertical
 * LinearLayoutManager and an adapter that always reports exactly one item. That item is inflated
 * from include_empty, labeled with the shared empty-hint string and sized to full width and 360 dp
 * high. Binding is left to the overridable onBindEmptyViewHolder hook.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;

import com.melsanor.support.ui.R;

/**
 * 具有空东东的recyclerView
 *
 */

public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(final Context context) {
        super(context);
        setupRecycler(context);
    }

    private void setupRecycler(final Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new EmptyAdapter());
    }

    public EmptyRecyclerView(final Context context, final
    @Nullable
    AttributeSet attrs) {
        super(context, attrs);
        setupRecycler(context);
    }

    public EmptyRecyclerView(final Context context, final
    @Nullable
    AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupRecycler(context);

    }

    public static class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder> {

        @Override
        public EmptyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final Context context = parent.getContext();
            // Inflating with a null parent drops the layout root's XML layout attributes, which is
            // why explicit LayoutParams are set below.
            final View view = LayoutInflater.from(context).inflate(R.layout.include_empty, null);
            final TextView textView = view.findViewById(R.id.tv_empty);
            textView.setText(context.getString(com.melsanor.i18n.R.string.public_hint_empty));

            // Converts 360 dp to pixels for the current density, giving the single row a fixed
            // height.
            int height = DensityUtils.dpToPx(context, 360f);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(lp);

            return new EmptyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final EmptyViewHolder holder, final int position) {
            onBindEmptyViewHolder(holder, position);
        }

        /**
         * No-op bind hook; subclasses override it to fill the placeholder row, which is always at
         * position 0.
         */
        public void onBindEmptyViewHolder(final EmptyViewHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            // Always one row, so the placeholder is shown regardless of any data held elsewhere.
            return 1;
        }

        public static class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(final View itemView) {
                super(itemView);
            }
        }
    }
}
