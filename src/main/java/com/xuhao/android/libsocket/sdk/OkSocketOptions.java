/*
 * Holds socket settings in single-letter fields. B() supplies the defaults, and instance getters
 * plus static get/set pairs give access to each field. A Builder starts as a copy of given
 * options, or of fresh B() defaults, and is changed through chained setters. build() then writes
 * every value into a new object. Builder fields and option fields use different letters, so each
 * value passes through a fixed pair of static accessors. The static flag m is separate from all
 * instances and is only read through O().
 */
package com.xuhao.android.libsocket.sdk;

import java.nio.ByteOrder;

import app.bytes.DefaultIntDecoder;
import app.bytes.IntDecoder;

import com.xuhao.android.libsocket.sdk.connection.AbsReconnectionManager;

/**
 * Load all parameters
 */
public class OkSocketOptions {

    /**
     * Java's default false until it is assigned; O() only reads it.
     */
    public static boolean m;

    public static boolean O() {
        return m;
    }

    public enum IOThreadMode {
        SIMPLEX,
        DUPLEX
    }

    public int j;
    public IntDecoder e;

    public IOThreadMode a;
    public int k;
    public int i;
    public long h;
    public ByteOrder d;
    public int g;
    public AbsReconnectionManager l;
    public int f;
    public ByteOrder c;
    public boolean b;

    public OkSocketOptions() {

    }

    // Used by the Builder
    public OkSocketOptions(Object b_) {
        this();
    }

    public static class Builder {
        public int e;
        public IntDecoder d;
        /**
         * Every constructor overwrites this, so the DUPLEX initializer never survives into a built
         * object.
         */
        public IOThreadMode a = IOThreadMode.DUPLEX;
        public int c;
        public long b;
        public ByteOrder i;
        public int g;
        public int k;
        public AbsReconnectionManager l;
        public int f;
        public ByteOrder h;
        public boolean j;

        public Builder() {
            // Starts from a fresh set of defaults. For example, build() with no setter calls gives
            // h = 5000 and its own new decoder and reconnection manager.
            this(OkSocketOptions.B());
        }

        /**
         * Copies by accessor, not by letter: builder a←a, b←h, c←k, d←e, e←j, f←f, g←g, h←c, i←d,
         * j←b, k←i, l←l. Object fields copy references, so the decoder and reconnection manager
         * are shared with options. A null options throws NullPointerException at the first
         * accessor.
         */
        public Builder(OkSocketOptions options) {
            this.a = OkSocketOptions.d(options);
            this.b = OkSocketOptions.g(options);
            this.c = OkSocketOptions.e(options);
            this.d = OkSocketOptions.c(options);
            this.e = OkSocketOptions.b(options);
            this.f = OkSocketOptions.m(options);
            this.g = OkSocketOptions.i(options);
            this.h = OkSocketOptions.l(options);
            this.i = OkSocketOptions.h(options);
            this.j = OkSocketOptions.a(options);
            this.k = OkSocketOptions.f(options);
            this.l = OkSocketOptions.j(options);
            // The result is discarded; the only effect is the null check inside k.
            OkSocketOptions.k(options);
        }

        /**
         * Each static setter reverses one mapping from the constructor, so new Builder(x).build()
         * gives an object with x's values. The unstored value is passed as null.
         */
        public OkSocketOptions build() {
            OkSocketOptions options = new OkSocketOptions(null);
            OkSocketOptions.q(options, this.a);
            OkSocketOptions.t(options, this.b);
            OkSocketOptions.r(options, this.c);
            OkSocketOptions.p(options, this.d);
            OkSocketOptions.o(options, this.e);
            OkSocketOptions.z(options, this.f);
            OkSocketOptions.v(options, this.g);
            OkSocketOptions.y(options, this.h);
            OkSocketOptions.u(options, this.i);
            OkSocketOptions.n(options, this.j);
            OkSocketOptions.s(options, this.k);
            OkSocketOptions.w(options, this.l);
            OkSocketOptions.x(options, null);
            return options;
        }

        /**
         * Stored into options.j by build(), where A() reads it back.
         */
        public Builder b(int e) {
            this.e = e;
            return this;
        }

        /**
         * Stored into options.b; N() reads it back.
         */
        public Builder setConnectionHolden(boolean j) {
            this.j = j;
            return this;
        }

        /**
         * Stored as options.e; null is accepted and stored as given.
         */
        public Builder setHeaderProtocol(IntDecoder d) {
            this.d = d;
            return this;
        }

        /**
         * Stored into options.h and read by G(); the default from B() is 5000.
         */
        public Builder setPulseFrequency(long b) {
            this.b = b;
            return this;
        }

        /**
         * Stored into options.g and read by I(); the default is 50.
         */
        public Builder f(int g) {
            this.g = g;
            return this;
        }

        /**
         * Stored as options.l and read by J(). Any later Builder made from those options shares
         * this same instance.
         */
        public Builder setReconnectionManager(AbsReconnectionManager l) {
            this.l = l;
            return this;
        }

        /**
         * Stored into options.f and read by M(); the default is 100.
         */
        public Builder h(int f) {
            this.f = f;
            return this;
        }
    }

    /**
     * Each call creates new DefaultIntDecoder and AbsReconnectionManager objects, so separate default
     * sets never share them.
     */
    public static OkSocketOptions B() {
        OkSocketOptions options = new OkSocketOptions();
        options.h = 5000L;
        options.a = IOThreadMode.DUPLEX;
        options.e = new DefaultIntDecoder();
        options.k = 10;
        options.j = 3;
        options.f = 100;
        options.g = 50;
        // Both byte orders default to big-endian; H() reads d and L() reads c.
        options.d = ByteOrder.BIG_ENDIAN;
        options.c = ByteOrder.BIG_ENDIAN;
        options.b = true;
        options.i = 5;
        options.l = new AbsReconnectionManager();
        return options;
    }

    public int A() {
        return j;
    }

    public static int b(OkSocketOptions options) {
        return options.j;
    }

    public static void o(OkSocketOptions options, int j) {
        options.j = j;
    }

    public IntDecoder C() {
        return e;
    }

    public static IntDecoder c(OkSocketOptions options) {
        return options.e;
    }

    public static void p(OkSocketOptions options, IntDecoder e) {
        options.e = e;
    }

    public IOThreadMode D() {
        return a;
    }

    public static IOThreadMode d(OkSocketOptions options) {
        return options.a;
    }

    public static void q(OkSocketOptions options, IOThreadMode a) {
        options.a = a;
    }

    public int E() {
        return k;
    }

    public static int e(OkSocketOptions options) {
        return options.k;
    }

    public static void r(OkSocketOptions options, int k) {
        options.k = k;
    }

    public int F() {
        return i;
    }

    public static int f(OkSocketOptions options) {
        return options.i;
    }

    public static void s(OkSocketOptions options, int i) {
        options.i = i;
    }

    public long G() {
        return h;
    }

    public static long g(OkSocketOptions options) {
        return options.h;
    }

    public static void t(OkSocketOptions options, long h) {
        options.h = h;
    }

    public ByteOrder H() {
        return d;
    }

    public static ByteOrder h(OkSocketOptions options) {
        return options.d;
    }

    public static void u(OkSocketOptions options,
            ByteOrder d) {
        options.d = d;
    }

    public int I() {
        return g;
    }

    public static int i(OkSocketOptions options) {
        return options.g;
    }

    public static void v(OkSocketOptions options, int g) {
        options.g = g;
    }

    public AbsReconnectionManager J() {
        return l;
    }

    public static AbsReconnectionManager j(OkSocketOptions options) {
        return options.l;
    }

    public static void w(OkSocketOptions options,
            AbsReconnectionManager l) {
        options.l = l;
    }

    // The c_2 value is not stored; it is always null
    public Object K() {
        return null;
    }

    /**
     * getClass() makes a null options throw NullPointerException; otherwise the result is null.
     */
    public static Object k(OkSocketOptions options) {
        options.getClass();
        return null;
    }

    /**
     * The argument is dropped; only the null check on options runs.
     */
    public static void x(OkSocketOptions options, Object c_) {
        options.getClass();
    }

    public int M() {
        return f;
    }

    public static int m(OkSocketOptions options) {
        return options.f;
    }

    public static void z(OkSocketOptions options, int f) {
        options.f = f;
    }

    public ByteOrder L() {
        return c;
    }

    public static ByteOrder l(OkSocketOptions options) {
        return options.c;
    }

    public static void y(OkSocketOptions options, ByteOrder c) {
        options.c = c;
    }

    public boolean N() {
        return b;
    }

    /**
     * Together with n below, this reads and writes field b, the value N() returns and that
     * setConnectionHolden supplies through build().
     */
    public static boolean a(OkSocketOptions options) {
        return options.b;
    }

    public static void n(OkSocketOptions options, boolean b) {
        options.b = b;
    }
}
