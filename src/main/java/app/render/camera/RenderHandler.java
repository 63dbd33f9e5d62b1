/*
 * Dispatches render commands on a Looper to a weakly held RenderCallback, running any queued
 * Runnables before each message.
 */
package app.render.camera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RenderHandler extends Handler {

    public ArrayList pendingTasks;
    /**
     * The reference is weak, so the handler does not keep the callback alive. Once the callback is
     * collected, messages are ignored and queued tasks stay queued.
     */
    public final WeakReference rendererRef;

    public RenderHandler(Looper looper, RenderCallback renderCallback) {
        super(looper);
        pendingTasks = new ArrayList();
        rendererRef = new WeakReference(renderCallback);
    }

    public void runPendingTasks() {
        // Runs under the handler's own lock. Tasks are taken from the front, so they run in
        // insertion order, and null entries are skipped.
        synchronized (this) {
            while (!pendingTasks.isEmpty()) {
                Runnable runnable = (Runnable) pendingTasks.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (rendererRef.get() != null) {
            runPendingTasks();
            RenderCallback renderCallback = (RenderCallback) rendererRef.get();
            int i = message.what;
            // Message codes: 1 sets the surface, 2 resizes using arg1 and arg2 as width and
            // height, 3 releases, and 4 pauses. Any other code does nothing beyond the task drain.
            if (i != 1) {
                if (i == 2) {
                    renderCallback.onSizeChanged(message.arg1, message.arg2);
                } else if (i == 3) {
                    renderCallback.release();
                } else if (i == 4) {
                    renderCallback.pause();
                }
                return;
            }
            Object obj = message.obj;
            // A SurfaceHolder is unwrapped to its Surface; objects of any other type are ignored.
            if (obj instanceof SurfaceHolder) {
                renderCallback.setSurface(((SurfaceHolder) obj).getSurface());
            } else if (obj instanceof Surface) {
                renderCallback.setSurface((Surface) obj);
            } else if (obj instanceof SurfaceTexture) {
                renderCallback.setSurfaceTexture((SurfaceTexture) obj);
            }
        }
    }
}
