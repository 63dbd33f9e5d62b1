package app.stream;

import lw.n_2;

public interface StreamSource {
    n_2 stream();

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
