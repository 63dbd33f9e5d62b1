package app.gesture6;

import io.reactivex.rxjava3.core.Observable;

/**
 * Supplies the data stream that gesture processing reads from.
 */
public interface GestureStreamProvider {
    Observable stream();
}
