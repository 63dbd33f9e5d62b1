/*
 * Shows each bean as a numbered title with a fixed attendance action text, and forwards a tap on
 * that text, with the row position and bean, to an optional listener.
 */
package com.melsanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.model.SessionUnAttendanceBean;

public class SessionUnAttendanceAdapter extends BaseRecyclerViewAdapter<SessionUnAttendanceBean> {
    /**
     * Optional; while it is null, taps on the action text do nothing.
     */
    public OnItemClickListener listener;

    public SessionUnAttendanceAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SessionUnAttendanceBean bean);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        SessionUnAttendanceViewHolder viewHolder = (SessionUnAttendanceViewHolder) holder;
        SessionUnAttendanceBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        // The text is the bean's index, a dot, then its title; for example, index 3 and title
        // Intro give "3.Intro".
        viewHolder.bodyText.setText(bean.index + "." + bean.title);
        // A new handler is created on each bind so it carries this row's position and bean as of
        // binding.
        viewHolder.requestText.setOnClickListener(new ItemClickHandler(position, bean));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_session_un_attendance, parent, false);
        return new SessionUnAttendanceViewHolder(itemView);
    }

    public static final class SessionUnAttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView bodyText;

        public TextView requestText;

        public SessionUnAttendanceViewHolder(@NonNull View itemView) {
            super(itemView);

            bodyText = itemView.findViewById(R.id.tv_body);
            requestText = itemView.findViewById(R.id.tv_request);

            // The action label is set once, when the holder is created, from the top context's
            // string resources; binding never changes it.
            requestText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Attendance));
        }
    }

    public class ItemClickHandler implements View.OnClickListener {
        public final int position;

        public final SessionUnAttendanceBean bean;

        public ItemClickHandler(int position, SessionUnAttendanceBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        }
    }
}
