/*
 * Lists the fixed HearWay entries as single-choice rows. Each row's click listener stores its item
 * in selectedWay and calls notifyDataSetChanged, so getView redraws every visible row; it then
 * passes the item to the optional callback. During that redraw getView compares each item with
 * selectedWay by reference, giving the chosen row the grey background and every other row the
 * default drawable.
 */
package app.login.hear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.activity.login.perfect.hear.HearWay;

import adapter.BaseListAdapter;
import app.callback3.ObjectCallback;

public class HearWayAdapter extends BaseListAdapter<HearWay> {

    public final ObjectCallback callback;
    public HearWay selectedWay;

    public HearWayAdapter(Context c, ObjectCallback callback) {
        super(c, HearWay.list());
        this.callback = callback;
    }

    public final void applyItemBackground(View view, boolean selected) {
        if (view == null) {
            return;
        }
        // Both branches set a background, so a recycled view never keeps the highlight of the row
        // it showed before.
        if (selected) {
            view.setBackgroundColor(context.getResources().getColor(com.melsanor.support.ui.R.color.Grey3));
        } else {
            view.setBackgroundResource(com.melsanor.R.drawable.bg_pop_item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hear_about_us_item, parent,
                false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.tv_hear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HearWay item = list.get(position);
        applyItemBackground(holder.label, item == selectedWay);
        holder.label.setText(item.getName());
        // A new listener is attached on every bind, so a recycled row reports the item it
        // currently shows, not the one it was created for.
        convertView.setOnClickListener(new ItemClickListener(item));
        return convertView;
    }

    public static class ViewHolder {

        public TextView label;
    }

    public class ItemClickListener implements View.OnClickListener {

        public final HearWay way;

        public ItemClickListener(HearWay way) {
            this.way = way;
        }

        @Override
        public void onClick(View v) {
            selectedWay = way;
            notifyDataSetChanged();
            if (callback != null) {
                callback.callback(way);
            }
        }
    }
}
