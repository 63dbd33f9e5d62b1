package collection;

import java.util.HashMap;

/**
 * A HashMap that tells its listener its new number of entries each time that number changes (an
 * entry added under a new key, or one removed).
 */
public class ObservableMap<K, V> extends HashMap<K, V> {

    public interface LengthListener {
        void onLengthChanged(int length);
    }

    private final LengthListener listener;

    public ObservableMap(LengthListener listener) {
        this.listener = listener;
    }

    @Override
    public V put(K key, V value) {
        int before = size();
        V old = super.put(key, value);
        notifyIfChanged(before);
        return old;
    }

    @Override
    public V remove(Object key) {
        int before = size();
        V old = super.remove(key);
        notifyIfChanged(before);
        return old;
    }

    @Override
    public void clear() {
        int before = size();
        super.clear();
        notifyIfChanged(before);
    }

    private void notifyIfChanged(int before) {
        if (listener != null && size() != before) {
            listener.onLengthChanged(size());
        }
    }
}
