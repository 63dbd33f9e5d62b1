/*
 * Declares a source exposing its data as an untyped RxJava Observable, plus a Slice naming a
 * byte-array region by offset and length, neither copied nor checked.
 */
package app.stream;

import io.reactivex.rxjava3.core.Observable;

public interface StreamSource {
    Observable stream();

    class Slice {
        public final byte[] bytes;
        public final int offset;
        public final int length;

        public Slice(byte[] bytes, int offset, int length) {
            this.bytes = bytes;
            this.offset = offset;
            this.length = length;
        }
    }
}
