/*
 * Asks a list of ImageHeaderParser objects, one at a time in list order, about one image held in a
 * file descriptor rewinder, an InputStream or a ByteBuffer, and returns the first definite answer.
 * Each of three result kinds has a driver loop and a one-method callback interface: an int where
 * -1 means no answer, an ImageType where UNKNOWN means none, and a boolean where only true counts.
 * Each public entry point wraps its source in a callback that restores the source in a finally
 * block, so the next parser starts from the same point whether the last one answered, gave up or
 * threw.
 */
package com.bumptech.glide.load;

import buffers.BufferUtils;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

    /**
     * Int query over a file descriptor: every parser gets a freshly built buffered
     * FileInputStream, and descriptorRewinder.a() is called once to open it and once more in
     * finally.
     */
    public static int a(List list, ParcelFileDescriptorRewinder descriptorRewinder, ArrayPool arrayPool) throws IOException {
        return d(list, new k_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    // Built inside try, so a failure here leaves stream null; finally then skips
                    // release but still calls descriptorRewinder.a().
                    stream = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.a().getFileDescriptor()), arrayPool);
                    return parser.c(stream, arrayPool);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    descriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Int query over a stream; a null stream returns -1 without consulting any parser.
     */
    public static int b(List list, InputStream stream, ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return -1;
        } else {
            // mark/reset is how the same bytes are replayed to each parser, so a stream without
            // mark support is wrapped in a pooled buffered stream and all later reads go through
            // the wrapper.
            if (!stream.markSupported()) {
                stream = new RecyclableBufferedInputStream(stream, arrayPool);
            }
            // Read limit of 5242880 bytes (5 × 1024 × 1024, i.e. 5 MiB); by the InputStream
            // contract, reset may throw IOException once a parser has read past it.
            stream.mark(5242880);
            // Effectively final copy of the possibly replaced stream, which the anonymous callback
            // needs in order to capture it.
            InputStream markedStream = stream;
            return d(list, new k_2() {
                @Override
                public int a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.c(markedStream, arrayPool);
                    } finally {
                        // Runs even when the parser throws, so the stream is back at the mark
                        // before the next parser runs or the exception leaves.
                        markedStream.reset();
                    }
                }
            });
        }
    }

    /**
     * Int query over a ByteBuffer; null gives -1. The same buffer object goes to every parser,
     * with BufferUtils.rewind applied in finally before the next one.
     */
    public static int c(List list, ByteBuffer buffer, ArrayPool arrayPool) throws IOException {
        if (buffer == null) {
            return -1;
        } else {
            return d(list, new k_2() {
                @Override
                public int a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.a(buffer, arrayPool);
                    } finally {
                        BufferUtils.rewind(buffer);
                    }
                }
            });
        }
    }

    /**
     * List order is priority: the first value other than -1 wins. Example: parsers answering -1,
     * 6, 3 return 6, and the third is never called. An empty list gives -1, a non-parser element
     * fails the cast, and an IOException from a callback stops the loop and propagates.
     */
    public static int d(List list, k_2 callback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int value = callback.a((ImageHeaderParser) list.get(i));
            if (value != -1) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Runs one int query on the given parser; each implementation restores its own source
     * afterwards.
     */
    public interface k_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * ImageType version of the descriptor query, built the same way but calling parser.b on the
     * fresh stream.
     */
    public static ImageHeaderParser.ImageType e(List list, ParcelFileDescriptorRewinder descriptorRewinder, ArrayPool arrayPool) throws IOException {
        return h(list, new l_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.a().getFileDescriptor()), arrayPool);
                    return parser.b(stream);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    descriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Same wrapping, 5 MiB mark and per-parser reset as the int stream query; a null stream yields
     * UNKNOWN.
     */
    public static ImageHeaderParser.ImageType f(List list, InputStream stream, ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!stream.markSupported()) {
                stream = new RecyclableBufferedInputStream(stream, arrayPool);
            }
            stream.mark(5242880);
            InputStream markedStream = stream;
            return h(list, new l_2() {
                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.b(markedStream);
                    } finally {
                        markedStream.reset();
                    }
                }
            });
        }
    }

    /**
     * Takes no ArrayPool because parser.d receives only the buffer; null yields UNKNOWN.
     */
    public static ImageHeaderParser.ImageType g(List list, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            return h(list, new l_2() {
                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.d(buffer);
                    } finally {
                        BufferUtils.rewind(buffer);
                    }
                }
            });
        }
    }

    /**
     * Returns the first type other than UNKNOWN in list order, or UNKNOWN when no parser gives one
     * or the list is empty.
     */
    public static ImageHeaderParser.ImageType h(List list, l_2 typeCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeCallback.a((ImageHeaderParser) list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface l_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Boolean version of the descriptor query, calling parser.f on each fresh stream.
     */
    public static boolean i(List list, ParcelFileDescriptorRewinder descriptorRewinder, ArrayPool arrayPool) throws IOException {
        return l(list, new j_2() {
            @Override
            public boolean a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.a().getFileDescriptor()), arrayPool);
                    return parser.f(stream, arrayPool);
                } finally {
                    if (stream != null) {
                        stream.release();
                    }
                    descriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Boolean stream query; a null stream gives false.
     */
    public static boolean j(List list, InputStream stream, ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return false;
        } else {
            if (!stream.markSupported()) {
                stream = new RecyclableBufferedInputStream(stream, arrayPool);
            }
            stream.mark(5242880);
            InputStream markedStream = stream;
            return l(list, new j_2() {
                @Override
                public boolean a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.f(markedStream, arrayPool);
                    } finally {
                        markedStream.reset();
                    }
                }
            });
        }
    }

    public static boolean k(List list, ByteBuffer buffer, ArrayPool arrayPool) throws IOException {
        if (buffer == null) {
            return false;
        } else {
            return l(list, new j_2() {
                @Override
                public boolean a(ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.e(buffer, arrayPool);
                    } finally {
                        BufferUtils.rewind(buffer);
                    }
                }
            });
        }
    }

    /**
     * Stops at the first parser that returns true. false means every parser said false or the list
     * was empty, so it can't tell a negative answer from no answer.
     */
    public static boolean l(List list, j_2 callback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (callback.a((ImageHeaderParser) list.get(i))) {
                return true;
            }
        }
        return false;
    }

    public interface j_2 {
        boolean a(ImageHeaderParser parser) throws IOException;
    }
}
