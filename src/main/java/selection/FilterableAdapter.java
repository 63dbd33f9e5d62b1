/*
 * Abstract BaseAdapter whose rows can be narrowed by typed text. Subclasses supply the row layout,
 * the binding and each item's text. getFilter lazily creates one ListFilter that matches that text
 * against the query according to the filterMode bits, optionally capped at limit. publishResults
 * then swaps in filteredItems and notifies the list. originalItems keeps the full set, and
 * filteredItems starts as that same list object.
 */
package selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FilterableAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards the copying of originalItems, because the Filter runs performFiltering on its worker
     * thread.
     */
    public final Object lock = new Object();
    public int filterMode = 2;  // 1: contains, 2: starts with, 4: a word starts with
    /**
     * getCount, getItem and getView read this list; each filter result replaces it.
     */
    public List filteredItems;
    public List originalItems;
    /**
     * Maximum number of matches kept for a non-empty query. Zero or a negative value, like the
     * default -1, means no cap.
     */
    public int limit;

    public LayoutInflater inflater;
    public ListFilter filter;
    public FilterCallback callback;

    public FilterableAdapter(Context context, Object[] originalItems) {
        // The array is copied into a modifiable ArrayList so that it can back both lists.
        this(context, new ArrayList(Arrays.asList(originalItems)));
    }

    public FilterableAdapter(Context context, List originalItems) {
        this(context, originalItems, -1);
    }

    public FilterableAdapter(Context context, List originalItems, int limit) {
        this.originalItems = originalItems;
        this.filteredItems = originalItems;
        this.limit = limit;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter keeps the callback present at this first call. A callback set later
            // through setFilterCallback does not reach a filter that already exists.
            filter = new ListFilter(callback);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            holder = new FilterViewHolder();
            convertView = inflater.inflate(getItemLayoutRes(), null);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        // Each bind passes the item at this position to the subclass, which fills the inflated
        // layout.
        bindView(holder.itemView, getItem(position));
        return convertView;
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.callback = filterCallback;
    }

    /**
     * 必须是一个item布局
     *
     * @return 每个item的布局文件
     */
    public abstract int getItemLayoutRes();

    /**
     * 绑定item的view
     *
     * @param view item的view
     * @param item item的数据
     */
    public abstract void bindView(View view, Object item);

    /**
     * item中要显示的文字
     *
     * @param item item的数据
     * @return 要显示的文字
     */
    public abstract String getItemText(Object item);

    public static class FilterViewHolder {
        public View itemView;
    }

    public class ListFilter extends Filter {

        public FilterCallback callback;

        public ListFilter(FilterCallback callback) {
            this.callback = callback;
        }

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // When originalItems is null, the current filtered list is copied to become the full
            // set.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(filteredItems);
                }
            }

            // A null or empty query restores a copy of every original item.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList list = new ArrayList(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching ignores case, because both the query and the item text are lower-cased.
                String prefixString = prefix.toString().toLowerCase();
                int count = originalItems.size();
                ArrayList newValues = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    Object item = originalItems.get(i);
                    String itemString = getItemText(item);
                    String lowerCase = itemString.toLowerCase();
                    boolean filterFlag = false;  // set once the current item matched as a prefix
                    // When bit 1 is set, it alone decides: a plain substring test, and bits 2 and
                    // 4 are ignored. For example, "ar" matches "Paris".
                    if ((filterMode & 1) != 0) {
                        if (lowerCase.contains(prefixString)) {
                            // Matches are stored as the original items, so getItem returns the
                            // item itself after a non-empty query.
                            newValues.add(item);
                        }
                    } else {
                        if ((filterMode & 2) != 0) {
                            // An item whose text equals the query fails this test. For example,
                            // "rome" matches "Romeo" but not "Rome", unless bit 4 then finds it as
                            // a word.
                            if (lowerCase.startsWith(prefixString) && !lowerCase.equals(prefixString)) {
                                newValues.add(item);
                                filterFlag = true;
                            }
                        }

                        if (!filterFlag) {
                            if ((filterMode & 4) != 0) {
                                // Words are split on commas, periods and whitespace, so "yo"
                                // matches "New York" through its second word.
                                String[] words = lowerCase.split("[,.\\s]+");
                                for (String word : words) {
                                    if (word.startsWith(prefixString)) {
                                        newValues.add(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Stops scanning once the match count reaches limit; for example, limit 5 ends
                    // the loop right after the fifth match.
                    if (limit > 0) {
                        if (newValues.size() > (limit - 1)) {
                            break;
                        }
                    }

                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;

        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // filteredItems is replaced even by an empty result. The callback runs only for a
            // non-empty result, and an empty one invalidates the list instead of reporting a
            // change.
            filteredItems = (List) results.values;
            if (results.count > 0) {
                if (callback != null) {
                    callback.onFilterResult(results.count);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }


    }

    public interface FilterCallback {
        void onFilterResult(int count);
    }
}
