package collection;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A HashMap that tells its listener its new number of entries each time that number changes (an
 * entry added under a new key, or one removed), by whichever method or view the change comes.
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

    // HashMap adds and removes in the methods below without going through put or remove.
    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        int before = size();
        super.putAll(m);
        notifyIfChanged(before);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        int before = size();
        V old = super.putIfAbsent(key, value);
        notifyIfChanged(before);
        return old;
    }

    @Override
    public boolean remove(Object key, Object value) {
        int before = size();
        boolean removed = super.remove(key, value);
        notifyIfChanged(before);
        return removed;
    }

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        int before = size();
        V value = super.computeIfAbsent(key, mappingFunction);
        notifyIfChanged(before);
        return value;
    }

    @Override
    public V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        int before = size();
        V value = super.computeIfPresent(key, remappingFunction);
        notifyIfChanged(before);
        return value;
    }

    @Override
    public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        int before = size();
        V value = super.compute(key, remappingFunction);
        notifyIfChanged(before);
        return value;
    }

    @Override
    public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        int before = size();
        V merged = super.merge(key, value, remappingFunction);
        notifyIfChanged(before);
        return merged;
    }

    // A removal through a view (its remove, removeAll, retainAll, removeIf, clear or its iterator's
    // remove) skips remove(Object) too, so each view is wrapped.
    @Override
    public Set<K> keySet() {
        return new WatchedSet<>(super.keySet());
    }

    @Override
    public Collection<V> values() {
        return new WatchedView<>(super.values());
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new WatchedSet<>(super.entrySet());
    }

    private void notifyIfChanged(int before) {
        if (listener != null && size() != before) {
            listener.onLengthChanged(size());
        }
    }

    /** One of HashMap's views, whose removals tell the listener. */
    private class WatchedView<E> extends AbstractCollection<E> {
        final Collection<E> view;

        WatchedView(Collection<E> view) {
            this.view = view;
        }

        @Override
        public Iterator<E> iterator() {
            Iterator<E> iterator = view.iterator();
            return new Iterator<E>() {
                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public E next() {
                    return iterator.next();
                }

                @Override
                public void remove() {
                    int before = ObservableMap.this.size();
                    iterator.remove();
                    notifyIfChanged(before);
                }
            };
        }

        @Override
        public int size() {
            return view.size();
        }

        @Override
        public boolean contains(Object o) {
            return view.contains(o);
        }

        @Override
        public boolean remove(Object o) {
            int before = ObservableMap.this.size();
            boolean removed = view.remove(o);
            notifyIfChanged(before);
            return removed;
        }

        @Override
        public void clear() {
            ObservableMap.this.clear();
        }
    }

    /** The key and entry views, which stay sets. */
    private final class WatchedSet<E> extends WatchedView<E> implements Set<E> {
        WatchedSet(Set<E> view) {
            super(view);
        }

        @Override
        public boolean equals(Object o) {
            return o == this || view.equals(o);
        }

        @Override
        public int hashCode() {
            return view.hashCode();
        }
    }
}
