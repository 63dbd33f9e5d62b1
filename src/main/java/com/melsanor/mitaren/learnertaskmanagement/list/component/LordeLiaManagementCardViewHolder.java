/*
 * Binds one learner's row in the task-completion list: rank, avatar with medal, name, task count
 * text and a round progress bar. The holder's status is fixed when it is built and decides whether
 * the rank icon shows. bindItem must run before a tap, because a tap reads the bound data and
 * opens that learner's dashboard through the router.
 */
package com.melsanor.mitaren.learnertaskmanagement.list.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.lordelia.LordeLiaProgressItem;
import app.router3.RouterHelper;

import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.component.mitaren.R;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.view.RankView;
import com.melsanor.view.RoundProgressBar;
import com.melsanor.widget.recycle.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class LordeLiaManagementCardViewHolder extends BaseViewHolder<LordeLiaProgressItem> {
    /**
     * The list's completion filter for every row this holder binds; INCOMPLETE hides the rank
     * icon, while ALL and COMPLETED show it.
     */
    public final LordeLiaCompletionStatus status;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    public RankView rankView;
    public TextView completeCountView;
    public RoundProgressBar progressBar;

    public LordeLiaManagementCardViewHolder(ViewGroup parent, LordeLiaCompletionStatus status) {
        super(parent, R.layout.adapter_learner_task_management_card);
        this.status = status;
    }

    @Override
    public void onInitView(View itemView) {
        avatarLayout = itemView.findViewById(R.id.l_layout);
        nameLayout = itemView.findViewById(R.id.l_name);
        rankView = itemView.findViewById(R.id.rv_number);
        progressBar = itemView.findViewById(R.id.roundProgressBar);
        completeCountView = itemView.findViewById(R.id.tv_complete_count);
        // The bar's scale is 0 to 100, and the float passed to setProgress in bindItem is drawn
        // against this maximum.
        progressBar.setMax(100);

        itemView.setOnClickListener(this::openDashboard);
    }

    /**
     * Uses the data field set by bindData, so the route gets the item's label as departmentId and
     * its user id, with both initial tab indexes set to 1.
     */
    private void openDashboard(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("departmentId", data.getLabel());
        params.put("umuId", data.getUserId());
        params.put("mainInitialIndex", 1);
        params.put("subInitialIndex", 1);
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/dashboard/user/main", params);
    }

    public void bindItem(int position, LordeLiaProgressItem datum) {
        // Goes first so that data and position are stored before the views are filled and before
        // any tap handler reads them.
        super.bindData(position, datum);
        // Rows alternate colours: even positions such as 0 and 2 are white, and odd ones use the
        // light background.
        itemView.setBackgroundColor(ContextCompat.getColor(activity,
                position % 2 == 0 ? com.melsanor.support.ui.R.color.White : com.melsanor.support.ui.R.color.background_light2));

        rankView.setShowIcon(LordeLiaCompletionStatus.INCOMPLETE != status);
        // Ranks are 1-based, so position 0 shows rank 1.
        rankView.setRank(position + 1);
        avatarLayout.setAvatarWithMedal(datum.getAvatarUrl(), datum.getUserIdNum(), datum.getLevel(), datum.isAchievementShown());
        // The old name is read before the new one is set, so a recycled holder can tell if its
        // text changed.
        String lastName = nameLayout.getName();
        String nextName = datum.getDisplayName();
        nameLayout.setNameWithIcon(nextName, datum.getMedalResId(), datum.isAchievementShown());
        // Layout is requested only when the name really changed, because its width may differ from
        // the previous row's name.
        if (!nextName.equals(lastName)) {
            nameLayout.requestLayout();
        }

        completeCountView.setText(datum.getTaskCountText());

        float percent = datum.getCompletionPercent();
        // Only an exact 0 percent gets the muted Text2 colour; any other value, even 0.5, is shown
        // in green.
        progressBar.setTextColor(ContextCompat.getColor(activity, percent == 0.0F ? com.melsanor.support.ui.R.color.Text2 : com.melsanor.support.ui.R.color.green2));
        progressBar.setPercent(datum.getCompletionPercentText());
        progressBar.setProgress(percent);
    }
}
