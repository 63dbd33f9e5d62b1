/*
 * Single-choice list adapter over SelectBean items, built on BaseListAdapter. Each row shows an
 * item's content, a check mark when its type equals selectedType, and a divider on every row but
 * the last. Enabled rows get a click listener that makes their type the selection, reports it
 * through ItemClickCallback and calls refresh. Disabled rows are greyed and take no clicks.
 */
package selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import adapter.BaseListAdapter;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.SelectBean;
import com.melsanor.util.MiscUtil;

import java.util.List;

public class SelectAdapter extends BaseListAdapter {
    /**
     * Holds a SelectBean type value, not a position; rows whose type matches it show the check
     * mark.
     */
    public int selectedType;
    public ItemClickCallback itemClickCallback;
    public SelectionChangeListener selectionChangeListener;

    public SelectAdapter(Context c, List<SelectBean> l, int selectedType) {
        super(c, l);
        this.selectedType = selectedType;
    }

    public SelectAdapter(Context c, List<SelectBean> l, String selectedType) {
        // The string form is converted with NumberUtil.parseInt before use.
        this(c, l, NumberUtil.parseInt(selectedType));
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder;
        if (convertView == null) {
            holder = new SelectViewHolder();
            convertView = inflater.inflate(R.layout.adapter_select_item, null);
            holder.container = convertView.findViewById(R.id.ll_select);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }

        SelectBean e = (SelectBean) list.get(position);
        holder.typeText.setText(e.content);
        // The selection listener is called each time the selected row is bound, so it can fire
        // repeatedly with the same value as the list redraws.
        if (e.type == selectedType) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (selectionChangeListener != null) {
                selectionChangeListener.onSelectionChanged(selectedType);
            }
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        if (e.enable) {
            holder.typeText.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text1));
            holder.container.setBackgroundResource(MiscUtil.getSelectableBackground(context));
            // A new listener is made on each bind and captures this row's bean, so a recycled view
            // acts on its current item.
            holder.container.setOnClickListener(new ItemClickListener(e));
        } else {
            holder.typeText.setTextColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey1));
            holder.container.setBackground(null);
            // Views are recycled, so clearing the background and listener keeps a disabled row
            // from carrying over an enabled row's click handling.
            holder.container.setOnClickListener(null);
        }
        // Example: with 4 items, positions 0 to 2 show the divider and position 3 hides it.
        holder.divider.setVisibility(position >= list.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setSelectionChangeListener(SelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    public void setSelectedType(int selectedType) {
        // Only stores the value; the check marks change when the rows are next bound.
        this.selectedType = selectedType;
    }

    public static final class SelectViewHolder {
        public View container;
        public TextView typeText;
        public ImageView checkIcon;
        public View divider;
    }

    public interface ItemClickCallback {
        void onItemClicked(int selectedType);
    }

    public interface SelectionChangeListener {
        void onSelectionChanged(int selectedType);
    }

    public class ItemClickListener implements View.OnClickListener {
        public SelectBean selectBean;

        public ItemClickListener(SelectBean selectBean) {
            this.selectBean = selectBean;
        }

        @Override
        public void onClick(View view) {
            // The type is updated before the callback, so getSelectedType already returns the new
            // value inside it. refresh is called afterwards.
            selectedType = selectBean.type;
            if (itemClickCallback != null) {
                itemClickCallback.onItemClicked(selectedType);
            }
            refresh();
        }
    }
}
