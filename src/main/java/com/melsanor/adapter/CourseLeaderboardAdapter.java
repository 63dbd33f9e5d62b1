/*
 * Shows students' points for a course as a ranked list and stores on each student a progress value
 * equal to its points as a fraction of the top score, capped at 1. setItems takes the first item's
 * points as that top score, so lists are expected highest first; appended pages are scaled against
 * the same top score. updateRank moves one student after its points have changed in place,
 * recomputes every progress value if the top score changed, and refreshes the whole list.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.adapter.item.CourseLeaderboardItem;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.http.api.body.ApiGroupRankPointsAdd;
import com.melsanor.model.StudentIntegral;

import java.util.List;

/**
 * 课程排行榜适配器
 */
public class CourseLeaderboardAdapter extends BaseRecyclerViewAdapter<StudentIntegral> {

    public final String courseId;
    public final boolean showRank;
    public final int itemType;
    /**
     * Points of the first item; while it is 0, every progress value is 0, which avoids dividing by
     * zero.
     */
    public float maxPoints;

    public CourseLeaderboardAdapter(BaseActivity activity,
                                    RecyclerView recyclerView,
                                    String courseId,
                                    boolean showRank,
                                    int itemType
                                    ) {
        super(activity, recyclerView);
        this.courseId = courseId;
        this.showRank = showRank;
        this.itemType = itemType;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CourseLeaderboardItem) {
            ((CourseLeaderboardItem) holder).bind(position, getStudent(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Item<StudentIntegral> item = new CourseLeaderboardItem(
                parent,
                courseId,
                !showRank,
                false,
                showRank,
                itemType
        );
        item.setAdapter(this);
        return item;
    }

    @Override
    public void setItems(List<StudentIntegral> t) {
        // A null or empty list keeps the previous maxPoints.
        if(t != null && !t.isEmpty()) {
            StudentIntegral top = t.get(0);
            // With a top total_points of "80", maxPoints is 80 and a student with "60" gets
            // progress 0.75.
            maxPoints = NumberUtil.parseFloat(top.total_points);
        }
        // Progress is filled in before the superclass stores the list, so rows have their values
        // when they are bound.
        updateProgress(t);
        super.setItems(t);
    }

    public final StudentIntegral getStudent(int position) {
        // An out-of-range position returns null instead of throwing.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    public float getMaxPoints() {
        return maxPoints;
    }

    public void updateRank(StudentIntegral student, ApiGroupRankPointsAdd.Operation operation) {
        if(student != null) {
            // Progress is set even when the student is not in the list; the cap of 1 keeps a score
            // above the cached maximum from overfilling the bar.
            student.progress = maxPoints != 0 ? Math.min(1f, NumberUtil.parseFloat(student.total_points) / maxPoints) : 0f;
            int index = items.indexOf(student);
            if(index != -1) {
                // 排行信息从大到小
                float score = NumberUtil.parseFloat(student.total_points);
                int newRank = index;
                if(operation == ApiGroupRankPointsAdd.Operation.ADD) {
                    // 比当前排名靠前的
                    for(newRank = index - 1; newRank >= 0; newRank--) {
                        if(NumberUtil.parseFloat(items.get(newRank).total_points) >= score) {
                            break;
                        }
                    }
                    newRank += 1;
                    // Since newRank is never above index, removing first does not shift the insert
                    // position.
                    items.remove(index);
                    items.add(newRank, student);
                } else {
                    // 比当前排名靠后的
                    for(newRank = index + 1; newRank < items.size(); newRank++) {
                        if(NumberUtil.parseFloat(items.get(newRank).total_points) <= score) {
                            break;
                        }
                    }
                    newRank -= 1;
                    items.remove(index);
                    items.add(newRank, student);
                }
                // After the move, a different student or a changed score may be on top; if the top
                // score changed, every progress value is rescaled.
                float maxScore = NumberUtil.parseFloat(items.get(0).total_points);
                if(maxScore != maxPoints) {
                    maxPoints = maxScore;
                    updateProgress(items);
                }
                // A full refresh, because several positions and progress values may have changed.
                notifyDataSetChanged();
            }
        }
    }

    public final void updateProgress(List<StudentIntegral> t) {
        if(t == null) {
            return;
        }

        for(StudentIntegral student : t) {
            student.progress = maxPoints != 0 ? Math.min(1f, NumberUtil.parseFloat(student.total_points) / maxPoints) : 0f;
        }
    }

    @Override
    public void appendItems(List<StudentIntegral> t) {
        updateProgress(t);
        super.appendItems(t);
    }
}
