/*
 * Feeds a RecyclerView that shows a header, one progress row per ProgressRate, and a blank spacer
 * at the bottom. The owning fragment supplies the rows through setItems, which recomputes the
 * shared metrics before asking for a rebind. The header's percentage text is filled by calling
 * back into the fragment's bindHeadPercent. Every row's bar gets the same maximum, the largest
 * total in the list, so all rows are drawn on one scale.
 */
package com.melsanor.activity.course.data.participate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.activity.course.data.common.CourseDataViewUtil;
import com.melsanor.support.ui.TwoIndicatorProgressBar;

import app.progress.ProgressRate;

import java.util.List;
import java.util.Objects;

public class CourseDataParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final CourseDataActivity activity;
    public final CourseDataParticipateFragment fragment;
    /**
     * Raw list: bindChart and updateMetrics cast every element to ProgressRate, so any other
     * element type throws ClassCastException. The fragment passes its own list, which it clears
     * and refills in place.
     */
    public List items;

    /**
     * 列宽和最大值属性
     */
    public final int percentWidth;
    public int rowWidth;
    /**
     * This holds the largest total in the current list. updateMetrics recomputes it from zero
     * whenever the items change.
     */
    public int maxParticipate;

    public CourseDataParticipateAdapter(CourseDataActivity activity, List items, CourseDataParticipateFragment fragment) {
        this.activity = activity;
        this.items = items;
        this.fragment = fragment;
        // Measured once from the widest possible percentage text, so the percent column keeps a
        // fixed width whatever the data holds.
        this.percentWidth = CourseDataViewUtil.measureTextWidth(activity, "100%");
        // Runs here so that rowWidth and maxParticipate are set before the first row is bound.
        updateMetrics();
    }

    @Override
    public int getItemCount() {
        int itemCount = items == null ? 0 : items.size();
        // The count is never below two, because the header and footer are always present. A null
        // or empty list gives 2, and 3 items give 5.
        return itemCount + 1 + 1; // header + footer
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map as 0 → header (1), 1..dataSize → data row (2), and anything after → footer
        // (3). With 3 items, position 3 is the last row and position 4 is the footer.
        if (position == 0) {
            return 1;
        }
        int dataSize = items == null ? 0 : items.size();
        if (position <= dataSize) {
            return 2;
        }
        return 3;
    }

    public final void bindChart(TwoIndicatorViewHolder holder, int dataPosition) {
        ProgressRate item = (ProgressRate) items.get(dataPosition);
        CourseDataViewUtil.bindChartItem(activity, holder, dataPosition, item, this.rowWidth, this.percentWidth);
        int finish = item.finished;
        int participate = item.total;
        // Passes maxParticipate as the shared third value, so each bar is scaled against the
        // largest total in the list rather than against its own total.
        holder.progressBar.setProgress(finish, participate, this.maxParticipate);
    }

    public final void updateMetrics() {
        // A null list leaves the previous maxParticipate and rowWidth untouched.
        if (items == null) {
            return;
        }
        // The maximum starts at 0, so totals of 12, 30 and 7 give 30. A list whose totals are all
        // zero or negative gives 0.
        this.maxParticipate = 0;
        for (Object obj : items) {
            ProgressRate item = (ProgressRate) obj;
            this.maxParticipate = Math.max(this.maxParticipate, item.total);
        }
        // Depends only on the number of rows, which is why it is recomputed whenever the list is
        // replaced.
        this.rowWidth = CourseDataViewUtil.measureNumberWidth(this.activity, items.size());
    }

    public void setItems(List items) {
        this.items = items;
        updateMetrics();
        // Notifies only after the metrics are updated, so rebound rows already see the new width
        // and maximum.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                fragment.bindHeadPercent((HeadViewHolder) holder);
                break;
            case 2:
                // Subtracting 1 skips the header, so position 1 binds item 0.
                bindChart((TwoIndicatorViewHolder) holder, position - 1);
                break;
            case 3:
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HeadViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_course_data_participate_head, parent, false));
            case 2:
                return new TwoIndicatorViewHolder(CourseDataViewUtil.inflateChartItem(parent));
            case 3:
                View footerView = new View(activity);
                // The footer is a plain empty View, spacing_large tall, that only adds space at
                // the bottom.
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelOffset(com.melsanor.support.ui.R.dimen.spacing_large)));
                return new RecyclerView.ViewHolder(footerView) {
                };
            default:
                // An unknown view type throws NullPointerException here instead of returning null.
                return Objects.requireNonNull(null);
        }
    }

    public static class TwoIndicatorViewHolder extends CourseDataViewUtil.ChartItemBaseViewHolder {
        public TwoIndicatorProgressBar progressBar;

        public TwoIndicatorViewHolder(View itemView) {
            super(itemView);
            // Inflates the participate-specific bar into the base holder's progressLayout,
            // attaching it there. The bar is then looked up through the whole itemView.
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.adapter_course_data_chart_item_participate, progressLayout, true);
            this.progressBar = itemView.findViewById(R.id.v_progress);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        /**
         * All labels are set once when the holder is created. Only contentText changes per bind,
         * through the fragment's bindHeadPercent.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            contentText = itemView.findViewById(R.id.tv_content);
            TextView percentageText = itemView.findViewById(R.id.tiny_data_participate_percentage);
            percentageText.setText(context.getString(com.melsanor.i18n.R.string.tiny_data_participate_percentage));
            TextView titleText = itemView.findViewById(R.id.tv_title);
            titleText.setText(context.getString(com.melsanor.i18n.R.string.tiny_course_participate_title));
            TextView indicator1View = itemView.findViewById(R.id.count_people_finish);
            indicator1View.setText(context.getString(com.melsanor.i18n.R.string.count_people_finish));
            TextView indicator2View = itemView.findViewById(R.id.count_people_participate);
            indicator2View.setText(context.getString(com.melsanor.i18n.R.string.Participated));
            TextView percentTailText = itemView.findViewById(R.id.tiny_data_percent);
            percentTailText.setText(context.getString(com.melsanor.i18n.R.string.tiny_data_percent));
        }
    }
}
