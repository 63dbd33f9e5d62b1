package wave;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;

import com.melsanor.widget.wave.VolumeWaveTextureView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Animates the items of a volume wave on the handler's thread, a frame every 16 ms while started:
 * each frame moves every item on and redraws the items of each owner view (whose surface is
 * ready) into that view's canvas, wiped first.
 */
public class WaveRenderer {

    private static final long FRAME_MS = 16;

    private final Handler handler;
    private final List<WaveItem> items = new ArrayList<>();
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            drawFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public WaveRenderer(Handler handler) {
        this.handler = handler;
    }

    public synchronized void addItem(WaveItem item) {
        int index = items.size();
        item.setShape(index * 0.8f, 1f + index * 0.25f);
        items.add(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(frame);
    }

    /** Stops the frames; the items stay until clear. */
    public void release() {
        running = false;
        handler.removeCallbacks(frame);
    }

    private synchronized void drawFrame() {
        Set<VolumeWaveTextureView> owners = new LinkedHashSet<>();
        for (WaveItem item : items) {
            item.advance(0.15f);
            if (item.owner != null) {
                owners.add(item.owner);
            }
        }
        for (VolumeWaveTextureView owner : owners) {
            if (!owner.surfaceReady) {
                continue;
            }
            Canvas canvas = owner.lockCanvas();
            if (canvas == null) {
                continue;
            }
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            for (WaveItem item : items) {
                if (item.owner == owner) {
                    item.draw(canvas, owner.amplitude);
                }
            }
            owner.unlockCanvasAndPost(canvas);
        }
    }
}
