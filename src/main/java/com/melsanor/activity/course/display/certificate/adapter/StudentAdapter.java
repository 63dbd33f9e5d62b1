/*
 * Binds a list of students who earned a course certificate, and shows one placeholder row when the
 * list is empty. Each student row shows the name with a medal, an avatar, and one status line.
 * That line is the finish time when studyMode is 1, and the completion percentage otherwise.
 * Tapping a row opens the student's url. getDataSize, getDataItemViewType and
 * onCreateItemViewHolder agree on the empty case, so an empty list maps to exactly one placeholder
 * holder.
 */
package com.melsanor.activity.course.display.certificate.adapter;

import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TimeFormat;
import app.emptyview.EmptyItemConfig;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.activity.course.display.certificate.model.StudentBean;
import com.melsanor.business.common.view.EmptyItemWithAction;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;

public class StudentAdapter extends BaseRecyclerViewAdapter<StudentBean> {

    /**
     * View-type code for the placeholder row; onCreateItemViewHolder compares the incoming
     * viewType against it.
     */
    public final int emptyViewType = 1;

    /**
     * View-type code for a real student row; any viewType other than emptyViewType gets an
     * ItemViewHolder.
     */
    public final int itemViewType = 2;

    /**
     * A value of 1 selects the "completed" wording for the placeholder and the finish-time status
     * line; any other value shows the completion rate.
     */
    public int studyMode;



    public StudentAdapter(BaseActivity activity, RecyclerView listView, int studyMode) {
        super(activity, listView);
        this.studyMode = studyMode;
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder viewHolder, int rawPosition) {
        // The placeholder holder is checked first, so an empty list never reaches the items lookup
        // below.
        if (viewHolder instanceof EmptyItemWithAction) {
            ((EmptyItemWithAction) viewHolder).bind(new EmptyItemConfig(
                    EmptyViewType.Empty5,
                    studyMode == 1 ? XApplication.getTopContext().getString(R.string.empty_study_complete_on) :  XApplication.getTopContext().getString(R.string.empty_study_complete_un),
                    null,
                    null,
                    null,
                    new Size(150, 150)));
            return;
        }

        // Guards the cast below; only positions typed as student rows are bound as ItemViewHolder.
        if (getDataItemViewType(rawPosition) != itemViewType) {
            return;
        }

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // rawPosition is used directly as the index into items.
        StudentBean student = items.get(rawPosition);

        // An empty name is bound as an empty string so a recycled holder does not keep the
        // previous name.
        holder.nameLayout.setNameWithIcon(TextUtils.isEmpty(student.name) ? "" : student.name, student.getMedalRId(), student.isShowAchievement());

        // Each branch sets rateText, even the last one, so a recycled holder never keeps text from
        // an earlier student.
        if (studyMode == 1) {
            // finish_time is multiplied by 1000 before formatting, so 60 becomes 60000; the
            // product is computed as a long because finish_time is a long.
            String time = TimeFormat.formatDateTimeMinuteLocal(student.finish_time * 1000) + " " + XApplication.getTopContext().getString(R.string.get);
            holder.rateText.setText(time);
        } else if (!TextUtils.isEmpty(student.complete_rate)) {
            // complete_rate is read as a fraction and scaled by 100, with the int cast truncating:
            // a parsed 0.456 becomes 45.6 and shows as 45%.
            int rate = (int) (NumberUtil.parseFloat(student.complete_rate) * 100);
            holder.rateText.setText(XApplication.getTopContext().getString(R.string.group_must_complete_2) + XApplication.getTopContext().getString(R.string.CommonColon) + rate + "%");
        } else {
            // A missing rate clears the line rather than showing "0%".
            holder.rateText.setText("");
        }
        holder.avatarLayout.setAvatarWithMedal(student.getAvatar(activity), rawPosition, student.getLevel(), student.isShowAchievement());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this row's student, so each row opens its own url under
                // the certificate title.
                NavigationUtil.openWebUrl(activity, student.url, XApplication.getTopContext().getString(R.string.group_certificate));
            }
        });

    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two view types exist, so anything that is not the placeholder is inflated as a
        // student row.
        if (viewType == emptyViewType) {
            return new EmptyItemWithAction(parent, false);
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melsanor.R.layout.adapter_certificate_student_item, parent, false));
        }

    }


    /**
     * The real number of students, counting a null items list as 0; getDataSize and
     * getDataItemViewType both build on it.
     */
    public final int getDataSize2() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    // An empty list still shows one placeholder row.
    @Override
    public int getDataSize() {
        // For example, 0 students gives 1 (the placeholder) and 3 students gives 3.
        int size = getDataSize2();
        return size == 0 ? 1 : size;
    }

    @Override
    public int getDataItemViewType(int position) {
        // When there are no students, every position is typed as the placeholder; since
        // getDataSize reports 1 in that case, only position 0 is asked for.
        if (getDataSize2() == 0) {
            return emptyViewType;
        }

        return itemViewType;
    }

    /**
     * item holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView rateText;

        public AvatarLayout avatarLayout;

        public NameLayout nameLayout;

        /**
         * Looks up the three child views once per holder, so binding does not search the layout
         * again.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rateText = itemView.findViewById(com.melsanor.R.id.tv_rate);
            avatarLayout = itemView.findViewById(com.melsanor.R.id.avatar_layout);
            nameLayout = itemView.findViewById(com.melsanor.R.id.name_layout);
        }
    }
}
