package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsanor.support.networklib.api.ApiAgent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Tests wait for the app's background work: the main looper's due tasks run until done holds, for up to ten seconds. */
public final class MainLooper {

    private MainLooper() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** As waitFor, and beyond its ten seconds for as long as busy holds (a request still under way), up to a minute, an HTTP client's read timeout. */
    public static void waitFor(BooleanSupplier done, BooleanSupplier busy) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (busy.getAsBoolean() && !done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        waitFor(done);
    }

    /**
     * Waits until no call of the app's HTTP clients is under way and the main looper has run their
     * callbacks (OkHttp names its thread after the call's URL while it runs one, and hands the
     * callback on before it gives the name back): a test's requests then answer within the test,
     * not after its server is closed, in a later one.
     */
    public static void settle() throws InterruptedException {
        waitFor(() -> !callsUnderWay() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Waits until the requests queued so far on the app's one-at-a-time request queue
     * (ApiAgent.SERIAL_EXECUTOR, which settle does not see) have answered, then runs the main
     * looper's due tasks (their callbacks).
     */
    public static void answerQueued() throws InterruptedException {
        AtomicBoolean reached = new AtomicBoolean();
        ApiAgent.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor(reached::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a call of the app's HTTP clients is under way (see settle). */
    public static boolean callsUnderWay() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }
}
