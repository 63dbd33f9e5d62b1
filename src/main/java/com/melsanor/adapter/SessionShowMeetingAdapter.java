/*
 * Lists session participants between the base header and the last row. Item view creation and
 * binding go to a PeopleAdapter that is given the same list. The last row is normally the base
 * spacer, but it becomes an empty-state row once data has been set, the list is empty and
 * participantTotal is non-zero. The header uses the meeting head layout, so base header creation
 * still drives the activity callbacks.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.adapter.item.EmptyItem;
import com.melsanor.model.People;

import java.util.List;

import app.util.screen.DensityUtils;

/**
 * 签到列表
 */
public class SessionShowMeetingAdapter extends SessionShowBaseAdapter<People> {

    /**
     * Used as a helper: this adapter calls its onCreateItemViewHolder and onBindItem for -12 rows.
     */
    public final PeopleAdapter peopleAdapter;
    public int participantTotal;
    /**
     * False until the first setItems, which keeps the empty-state row from showing before any data
     * arrives.
     */
    public boolean hasParticipants;    //是否已设置过列表数据

    public SessionShowMeetingAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId) {
        super(activity, recyclerView, sessionId);
        peopleAdapter = new PeopleAdapter(activity, recyclerView, true);
        participantTotal = 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -10;
        }

        //最后一项
        if (position == getItemCount() - 1) {
            //是否为无数据状态
            if (hasParticipants && (items == null || items.isEmpty()) && (participantTotal != 0)) {
                // Example: after setItems with an empty list and participantTotal 5, the count is
                // 2 and position 1 becomes -20; with participantTotal 0 it stays the -11 spacer.
                return -20;
            }

            return -11;
        }
        return -12;
    }

    @Override
    public int getHeadLayout() {
        return R.layout.adapter_session_show_head_meeting;
    }

    @Override
    public void setItems(List<People> peoples) {
        items = peoples;
        hasParticipants = true;
        // The same list goes to peopleAdapter, so its index position - 1 points at the same
        // person.
        peopleAdapter.setItems(peoples);
        notifyDataSetChanged();
    }

    public void setParticipantTotal(int participantTotal) {
        // Does not notify; the value is read at the next getItemViewType, e.g. after setItems.
        this.participantTotal = participantTotal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -12) {
            peopleAdapter.onBindItem(holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Super creates header and spacer rows and returns null for -12 and -20, both replaced
        // here.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case -12:
                holder = peopleAdapter.onCreateItemViewHolder(parent, -12);
                break;
            case -20:
                // 40 dp converted to pixels for the empty view's top margin.
                int marginTop = DensityUtils.dpToPx(activity, 40.0F);
                EmptyItem emptyItem = new EmptyItem(parent, marginTop);
                emptyItem.setImageVisible(true);
                emptyItem.setImageResource(R.drawable.ic_list_empty);
                emptyItem.setTitleText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.meeting_no_participate));
                // EmptyItem is itself the ViewHolder.
                holder = emptyItem;
                break;
            default:
                break;
        }

        return holder;
    }
}
