/*
 * Holds shared i0_2 instances: a() returns field b, fixed at class load to
 * DefaultDispatcher.INSTANCE, while b() reads IoDispatcher.INSTANCE on each call.
 */
package kotlinx.coroutines;

import scheduling.DefaultDispatcher;
import scheduling.IoDispatcher;

public final class z0_2 {
    public static final z0_2 a = new z0_2();
    public static final i0_2 b = DefaultDispatcher.INSTANCE;
    public static final i0_2 c = u2_2.a;

    public static final i0_2 a() {
        return b;
    }

    public static final i0_2 b() {
        return IoDispatcher.INSTANCE;
    }

    public static final d2_2 c() {
        return kotlinx.coroutines.internal.q_2.b;
    }
}
