/*
 * Lists SortInfo entries for reordering, each with an optional icon, an optional number, an
 * optional top-tag image before the title, and a drag handle. A row that is not fixed starts a
 * drag in the owning SortActivity on a touch down on its handle or a long press on the row; fixed
 * rows offer neither. The ProgressListener callbacks then change the list in place: onProgress
 * swaps two entries and onStatus removes one, each followed by the matching notification. The
 * constructor stores the list it is given as is, so getItems returns that same list with the
 * reordering applied.
 */
package com.melsanor.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.common.SortActivity;
import com.melsanor.model.SortInfo;

import java.util.ArrayList;
import java.util.Collections;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;
import app.source.AuthGatewayFactory;
import app.progress2.ProgressListener;
import app.util.screen.DensityUtils;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SessionDragViewHolder> implements ProgressListener {

    public SortActivity activity;

    /**
     * The same list object given to the constructor, so whoever holds it sees changes made here;
     * getItemCount treats null as empty.
     */
    public ArrayList<SortInfo> items;

    public SortAdapter(SortActivity activity, ArrayList<SortInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onProgress(int fromPosition, int toPosition) {
        // Swaps rather than removing and reinserting, so one call trades the two positions'
        // entries. For example, from 2 to 3, the entries at 2 and 3 exchange places and the row is
        // shown moving from 2 to 3.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onStatus(int currentPosition) {
        // Removes the entry at that position; later entries shift up by one.
        items.remove(currentPosition);
        notifyItemRemoved(currentPosition);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ArrayList<SortInfo> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(SessionDragViewHolder holder, int position) {
        SortInfo info = items.get(position);
        if (info == null) {
            return;
        }

        String icon = info.icon;
        // The icon and number views are hidden when their text is empty and shown otherwise, which
        // also resets what a previous row left in a recycled holder.
        if (TextUtils.isEmpty(icon)) {
            SessionDragViewHolder.getIconView(holder).setVisibility(View.GONE);
        } else {
            SessionDragViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
            AuthGatewayFactory.getInstance().loadImage(activity, icon, SessionDragViewHolder.getIconView(holder));
        }

        String index = info.index;
        if (TextUtils.isEmpty(index)) {
            SessionDragViewHolder.getNumberText(holder).setVisibility(View.GONE);
        } else {
            SessionDragViewHolder.getNumberText(holder).setVisibility(View.VISIBLE);
            SessionDragViewHolder.getNumberText(holder).setText(index);
        }

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // A top entry gets a placeholder string prefixed to its title. The image span covers the
        // placeholder's first character, so the tag drawable, sized to a 16sp square in pixels, is
        // drawn there, and the two spaces keep it apart from the title.
        if (info.isTop) {
            SpannableString spannableString = new SpannableString("t  ");
            Drawable toTag = activity.getResources().getDrawable(R.drawable.ic_top_tag);
            int height = DensityUtils.spToPx(activity, 16.0F);
            toTag.setBounds(0, 0, height, height);
            CenteredImageSpan imageSpan = new CenteredImageSpan(toTag);
            spannableString.setSpan(imageSpan, 0, 1, 1);

            builder.append(spannableString);
        }

        builder.append(info.title);

        SessionDragViewHolder.getTitleText(holder).setText(builder);

        // Fixed rows hide the handle and drop the long-press listener, so they cannot start a
        // drag. Other rows get fresh listeners bound to this holder and a different bottom-line
        // background.
        if (info.isFixed) {
            SessionDragViewHolder.getDragHandle(holder).setVisibility(View.GONE);
            SessionDragViewHolder.getDragView(holder).setOnLongClickListener(null);
            SessionDragViewHolder.getDragView(holder).setBackgroundResource(com.melsanor.business.widget.R.drawable.shape_line_bottom);
        } else {
            SessionDragViewHolder.getDragHandle(holder).setVisibility(View.VISIBLE);
            SessionDragViewHolder.getDragHandle(holder).setOnTouchListener(new DragTouchListener(holder));

            SessionDragViewHolder.getDragView(holder).setOnLongClickListener(new DragLongClickListener(holder));
            SessionDragViewHolder.getDragView(holder).setBackgroundResource(R.drawable.layout_image_line_bottom);
        }
    }

    @Override
    public SessionDragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionDragViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_drag, parent, false));
    }

    public class SessionDragViewHolder extends RecyclerView.ViewHolder {

        public View dragView;

        public ImageView iconView;
        public TextView numberText;
        public TextView titleText;
        public ImageView dragHandle;

        public SessionDragViewHolder(View itemView) {
            super(itemView);

            dragView = itemView.findViewById(R.id.ll_drag);

            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            dragHandle = (ImageView) itemView.findViewById(R.id.iv_drag);
        }

        public static ImageView getDragHandle(SessionDragViewHolder holder) {
            return holder.dragHandle;
        }

        public static ImageView getIconView(SessionDragViewHolder holder) {
            return holder.iconView;
        }

        public static View getDragView(SessionDragViewHolder holder) {
            return holder.dragView;
        }

        public static TextView getNumberText(SessionDragViewHolder holder) {
            return holder.numberText;
        }

        public static TextView getTitleText(SessionDragViewHolder holder) {
            return holder.titleText;
        }
    }

    /**
     * Starts a drag on touch down and returns true for every event, so the handle consumes all of
     * its touches.
     */
    public class DragTouchListener implements View.OnTouchListener {

        public RecyclerView.ViewHolder viewHolder;

        public DragTouchListener(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                activity.startDragging(viewHolder);
            }

            return true;
        }
    }

    public class DragLongClickListener implements View.OnLongClickListener {

        public RecyclerView.ViewHolder viewHolder;

        public DragLongClickListener(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true to mark the long press as handled once the drag has been started.
            activity.startDragging(viewHolder);

            return true;
        }
    }
}
