package app.keyword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsanor.R;

import java.util.List;

import matchmode.MatchModeOption;

/**
 * The match modes of a keyword or block-word setup as a single-choice list: a tap on another
 * mode selects it and tells the listener its value. A read-only setup ignores taps.
 */
public class KeywordModeAdapter extends BaseAdapter {

    public interface OnModeChangedListener {
        void onModeChanged(String value);
    }

    private final Context context;
    private final List<MatchModeOption> options;
    private String selectedValue;
    private boolean editable = true;
    private OnModeChangedListener listener;

    public KeywordModeAdapter(Context context, List options, String selectedValue) {
        this.context = context;
        this.options = options;
        this.selectedValue = selectedValue;
    }

    public void setListener(OnModeChangedListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public MatchModeOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_select_keyword_mode_item, parent, false);
        MatchModeOption option = getItem(position);
        ((TextView) view.findViewById(R.id.tv_mode_title)).setText(option.title);
        ((TextView) view.findViewById(R.id.tv_mode_description)).setText(option.description);
        view.findViewById(R.id.iv_mode_select).setVisibility(option.value.equals(selectedValue) ? View.VISIBLE : View.INVISIBLE);
        view.setEnabled(editable);
        view.setOnClickListener(v -> select(option.value));
        return view;
    }

    private void select(String value) {
        if (!editable || value.equals(selectedValue)) {
            return;
        }
        selectedValue = value;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onModeChanged(value);
        }
    }
}
