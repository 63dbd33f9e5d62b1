package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list; subclasses make the rows (getView).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Redraws the rows after the list or a selection changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Shows these rows instead (null shows none). */
    public void setItems(List<T> items) {
        list = items;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    /** The same as setItems. */
    public void setData(List<T> data) {
        setItems(data);
    }
}
