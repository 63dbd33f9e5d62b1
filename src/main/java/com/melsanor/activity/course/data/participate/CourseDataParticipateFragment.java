/*
 * Turns a GroupData's sessions into ProgressRate rows, pushes them into the participation adapter,
 * and supplies the header's percentage text. Data can arrive before or after the view is built.
 * Both setGroupData and initData call refreshData, which does nothing until groupData, its
 * groupInfo and the items list all exist, so whichever call comes last fills the screen. The same
 * list object is shared with the adapter and is cleared and refilled in place.
 */
package com.melsanor.activity.course.data.participate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.course.data.CourseDataActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionWeikeStat;

import app.progress.ProgressRate;

import java.util.ArrayList;
import java.util.List;

public class CourseDataParticipateFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public CourseDataParticipateAdapter adapter;
	public String percent; // User participation percentage

    public GroupData groupData;
    public List items;

    private void refreshData() {
        // items stays null until initData runs. A GroupData set earlier is kept in groupData and
        // applied by the refreshData call at the end of initData.
        if (this.groupData == null || this.groupData.groupInfo == null || this.items == null ) {
            return;
        }
        // The percent is copied even when the per-session stats are missing, so the header can
        // still show a value.
        this.percent = this.groupData.groupInfo.percent;
        // When weikeStat or sessionArr is missing, the list stays empty. The adapter is still
        // refreshed and then shows only its header and footer.
        this.items.clear();
        if (this.groupData.groupInfo.weikeStat != null &&
                this.groupData.sessionArr != null) {
            List<SessionData> arr = this.groupData.sessionArr;
            for (int i = 0, size = arr.size(); i < size; i++) {
                SessionData item = arr.get(i);
                // Null sessions are skipped, so row indexes can differ from positions in
                // sessionArr.
                if (item == null || item.sessionInfo == null) {
                    continue;
                }
                ProgressRate rate = new ProgressRate();
                rate.priority = item.sessionInfo.sessionType;
                rate.label = item.sessionInfo.sessionTitle;
                SessionWeikeStat weikeStat = item.sessionInfo.totalStat;
				// A session without totalStat becomes a row with finished 0 and total 0. Otherwise
				// both counts are parsed from strings by NumberUtil.parseInt.
				rate.finished = weikeStat == null ? 0 : NumberUtil.parseInt(weikeStat.finish);
				rate.total = weikeStat == null ? 0 : NumberUtil.parseInt(weikeStat.participate);
                this.items.add(rate);
            }
        }
        if (this.adapter != null) {
            this.adapter.setItems(this.items);
        }
    }

    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
        refreshData();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recyclerview, container, false);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.recyclerView);
	}

	@Override
	public void initData() {
		super.initData();
		// The list is created here, which is why any earlier refreshData call returned early.
		this.items = new ArrayList();
		this.adapter = new CourseDataParticipateAdapter((CourseDataActivity) activity, this.items, this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
		// Applies any GroupData that was set before the view was ready.
		refreshData();
	}

	public void bindHeadPercent(CourseDataParticipateAdapter.HeadViewHolder holder) {
		// A null or empty percent leaves whatever text the header already had. For example, "85"
		// is shown as "85%".
		if (holder != null && !TextUtils.isEmpty(percent)) {
			holder.contentText.setText(percent + "%");
		}
	}
}
