/*
 * Reports item gestures to a ProgressListener. A drag passes the source and target adapter
 * positions to onProgress, and a swipe passes the swiped position to onStatus. Long-press drag and
 * touch swipe are both turned off, so a gesture only begins when it is started explicitly through
 * the ItemTouchHelper.
 */
package com.melsanor.business.widget.recycle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.progress2.ProgressListener;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

	public final ProgressListener moveListener;
	public SimpleItemTouchHelperCallback(ProgressListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		//设置可以上下拖拽
		final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		//设置可以左右滑动
		final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
		// Allows vertical dragging and horizontal swiping in both directions.
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		moveListener.onProgress(source.getAdapterPosition(), target.getAdapterPosition());
		// Always reports the move as done; moving the data is left to the listener.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		moveListener.onStatus(viewHolder.getAdapterPosition());
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}
}
