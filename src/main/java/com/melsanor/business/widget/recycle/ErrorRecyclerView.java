/*
 * Shows a load-failure placeholder as a RecyclerView. The constructors install a
 * LinearLayoutManager and a one-item adapter whose row is inflated from include_error. That row
 * shows the load-error hint string and is forced to full width and 360 dp height. The nested
 * adapter and holder share their names with those in EmptyRecyclerView, so references from outside
 * must be qualified with ErrorRecyclerView.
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
 * 具有加载错误提示的recyclerView
 *
 */

public class ErrorRecyclerView extends RecyclerView {

	public ErrorRecyclerView(final Context context) {
		super(context);
		setupRecycler(context);
	}

	private void setupRecycler(final Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		setAdapter(new EmptyAdapter());
	}

	public ErrorRecyclerView(final Context context, final @Nullable AttributeSet attrs) {
		super(context, attrs);
		setupRecycler(context);
	}

	public ErrorRecyclerView(final Context context, final @Nullable AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setupRecycler(context);

	}

	public static class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder> {

		@Override
		public EmptyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

			final Context context = parent.getContext();
			// A null parent means the root's XML layout attributes are ignored, so LayoutParams
			// are assigned afterwards.
			final View view = LayoutInflater.from(context).inflate(R.layout.include_error, null);

			final TextView textView = view.findViewById(R.id.tv_error);
			textView.setText(context.getString(com.melsanor.i18n.R.string.public_hint_load_error));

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
		 * Empty hook called for the single row at position 0; override it to adjust the error view
		 * after inflation.
		 */
		public void onBindEmptyViewHolder(final EmptyViewHolder holder, final int position) {
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		public static class EmptyViewHolder extends RecyclerView.ViewHolder {
			public EmptyViewHolder(final View itemView) {
				super(itemView);
			}
		}
	}
}
