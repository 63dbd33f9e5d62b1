package wave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.melsanor.widget.wave.VolumeWaveTextureView;

/**
 * One line of a volume wave: a sine across the view's width whose height is the item's amplitude
 * (a share of half the view's height) times the owner's current volume. owner is the view it is
 * drawn into; null draws nowhere.
 */
public class WaveItem {

    public final VolumeWaveTextureView owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private int width;
    private int height;
    private float phase;
    private float cycles = 1.5f;

    public WaveItem(VolumeWaveTextureView owner) {
        this.owner = owner;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.WHITE);
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The renderer spreads its items: each gets its own start phase and number of waves. */
    void setShape(float phase, float cycles) {
        this.phase = phase;
        this.cycles = cycles;
    }

    void advance(float step) {
        phase += step;
    }

    /** level: the owner's volume, 0 to 1; the wave never goes flat, so a silent owner shows the item's amplitude. */
    void draw(Canvas canvas, float level) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float middle = height / 2f;
        float reach = middle * amplitude * Math.max(1f, level * 10f);
        path.reset();
        for (int x = 0; x <= width; x += 4) {
            float y = middle + (float) Math.sin(2 * Math.PI * cycles * x / width + phase) * reach;
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
