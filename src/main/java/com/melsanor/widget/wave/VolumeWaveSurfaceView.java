/*
 * Draws a wave animation on a transparent SurfaceView by giving five WaveItem objects to a
 * WaveRenderer that runs on a main-looper Handler. Surface callbacks set surfaceReady. Each size
 * change resizes the items and registers them again with the renderer. Attaching to the window
 * starts the renderer; detaching releases it and then calls stop, which clears it.
 */
package com.melsanor.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

import wave.WaveItem;
import wave.WaveRenderer;

public class VolumeWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Volatile so that a change made by surfaceDestroyed is seen by any thread that calls
     * clearCanvas.
     */
    public volatile boolean surfaceReady;

    public int     width,height;
    public boolean running;
    public int     sampleCount = 16;

    public WaveRenderer renderer;
    public ArrayList    waves;

    public VolumeWaveSurfaceView(Context context)
    {
        this(context, null);
    }

    public final void clearCanvas() {
        if(surfaceReady)
        {
            Canvas canvas = getHolder().lockCanvas();
            if(canvas!=null)
            {
                // CLEAR mode overwrites pixels with full transparency instead of blending with
                // them, so the cleared surface shows whatever lies beneath.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Checked again because surfaceDestroyed may reset the flag while the canvas is
                // locked; in that case the canvas is not posted.
                if(surfaceReady) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public synchronized void stop()
    {
        running = false;
        renderer.clear();
    }

    public void setAmplitude(float amplitude){

    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        renderer.start();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        renderer.release();
        stop();
    }

    public VolumeWaveSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Puts this surface above an ordinary SurfaceView in the same window, while it stays
        // behind the window itself.
        setZOrderMediaOverlay(true);

        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        setWillNotDraw(true);

        // Needed together with the CLEAR fill so that unpainted areas stay see-through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);

        renderer = new WaveRenderer(new Handler(Looper.getMainLooper()));
        waves = new ArrayList();
        // Each of the five items starts at amplitude 0.1 and has no size; the renderer gets them
        // only when surfaceChanged supplies one.
        for(int i = 0;i <5;i++)
        {
            WaveItem item = new WaveItem(null);
            item.setAmplitude(0.1f);
            waves.add(item);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        this.width = width;
        this.height = height;

        // Emptied first so that repeated size changes register the same five items again instead
        // of adding duplicates.
        this.renderer.clear();

        Iterator iterator = waves.iterator();
        while(iterator.hasNext())
        {
            WaveItem item = (WaveItem)iterator.next();
            item.setWidth(width);
            item.setHeight(height);
            this.renderer.addItem(item);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        surfaceReady = true;
        clearCanvas();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceReady = false;
    }
}
