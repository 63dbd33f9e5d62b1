/*
 * Describes one plugin by its key, a persistence flag, an optional Transformer2 handler and a
 * PairCallback listener. Equality and hashing use the key alone, so a Set of entries keeps at most
 * one entry per key, whatever their other fields.
 */
package calratro;

import java.util.Objects;

import app.callback3.PairCallback;
import app.callback3.Transformer2;

public final class PluginEntry {

    public String key;

    public boolean persistent;

    /**
     * 接收到 flutter 响应后的处理逻辑
     */
    public Transformer2 handler;

    public PairCallback listener;

    public PluginEntry(String key, boolean persistent) {
        // The handler defaults to null.
        this(key, persistent, null);
    }

    public PluginEntry(String key, boolean persistent, Transformer2 handler) {
        this.key = key;
        this.persistent = persistent;
        this.handler = handler;
    }

    public PluginEntry(String key, Transformer2 handler) {
        // The persistence flag defaults to false.
        this(key, false, handler);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginEntry that = (PluginEntry) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
