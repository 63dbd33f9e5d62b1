/*
 * Shows a live session's student list by handing the data rows to an internal PeopleAdapter and
 * adding its own trailing rows. Row count and view types are derived only from the list size. With
 * data, the rows are the people, then a "watch more" footer, then a blank spacer. With no data
 * there is a single empty-state row. setItems stores the list and gives a copy to the
 * PeopleAdapter, whose creation and binding methods build the people rows.
 */
package com.melsanor.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.live.show.LiveShowActivity;
import app.util.screen.DensityUtils;

import java.util.ArrayList;

/**
 * 说明：直播学生列表适配器
 */
public class LiveShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final BaseActivity activity;
    public final LayoutInflater inflater;
    public ArrayList items;

    public final int mode;

    public final PeopleAdapter peopleAdapter;

    public LiveShowListAdapter(BaseActivity activity, RecyclerView recyclerView, int mode) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mode = mode;

        // Built with showTime true, so people rows show a time when one exists. This class uses it
        // only through onCreateItemViewHolder and onBindItem.
        peopleAdapter = new PeopleAdapter(activity, recyclerView, true);
    }

    @Override
    public int getItemCount() {
        // 有数据时在末尾加两个布局，无数据时只显示空布局
        int itemCount = 0;
        // Example: 3 people give 5 rows (3 people, the footer and the spacer). A null or empty
        // list gives 1 row.
        int dataSize = getDataSize();
        if (dataSize == 0) {
            itemCount = 1;
        } else {
            itemCount = dataSize + 2;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, the only row is the empty view, type 4.
        if (getDataSize() == 0) {
            return 4;
        }
        int count = getItemCount();
        // Positions are counted from the end: the last row is the spacer (3), the one before it is
        // the footer (2), and all earlier rows are people (1). With 3 people, positions 0-2 are
        // type 1, 3 is type 2 and 4 is type 3.
        if (position == count - 1) {
            return 3;
        } else if (position == count - 2) {
            return 2;
        } else {
            return 1;
        }
    }

    private int getDataSize() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList i) {
        items = i;
        // This adapter keeps the caller's list while PeopleAdapter gets a copy. Later changes to
        // the caller's list reach the row count here, but not PeopleAdapter's items, until
        // setItems runs again.
        peopleAdapter.setItems(new ArrayList(i));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Data rows come first, so the adapter position is also the index into
                // PeopleAdapter's copy. The footer, spacer and empty rows need no binding.
                peopleAdapter.onBindItem(holder, position);
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Resources resources = activity.getResources();
        switch (viewType) {
            case 1:
                return peopleAdapter.onCreateItemViewHolder(parent, 1);

            case 2:
                // Footer: a full-width divider with the public_line_height_08 height is built in
                // code and added as the layout's last child.
                RelativeLayout footView = (RelativeLayout) inflater.inflate(R.layout.adapter_live_show_foot, parent, false);
                View lineView = new View(activity);
                lineView.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.line));
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.public_line_height_08));
                lineView.setLayoutParams(lineParams);
                //添加分割线
                footView.addView(lineView);
                TextView moreTextView = footView.findViewById(R.id.tv_watch_more);
                moreTextView.setText(activity.getString(com.melsanor.i18n.R.string.watch_more));
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof LiveShowActivity) {
                            ((LiveShowActivity) activity).openStudentList();
                        }
                    }
                });
                return new RecyclerView.ViewHolder(footView) {};

            case 3:
                // Spacer: a blank full-width view whose height is the spacing_huge dimension.
                final View spaceView = new View(activity);
                ViewGroup.LayoutParams spaceViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_huge));
                spaceView.setLayoutParams(spaceViewParams);
                return new RecyclerView.ViewHolder(spaceView) {};

            case 4:
                // Empty state: the layout params are replaced with full width and a fixed 260dp
                // height. The image and the text are set only if the layout contains those ids.
                final View emptyView = inflater.inflate(com.melsanor.support.ui.R.layout.include_empty, parent, false);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 260)));
                ImageView imageView = emptyView.findViewById(R.id.iv_empty);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_group_empty);
                }
                TextView textView = emptyView.findViewById(R.id.tv_empty);
                if (textView != null) {
                    textView.setText(com.melsanor.i18n.R.string.tiny_student_empty);
                }
                return new RecyclerView.ViewHolder(emptyView) {};

            default:
                // Not reached for the four types that getItemViewType returns.
                return null;
        }

    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        protected HeadViewHolder() {
            super(null);
        }
    }

}
