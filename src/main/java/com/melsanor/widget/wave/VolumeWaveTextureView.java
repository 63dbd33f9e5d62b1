/*
 * Draws the same five-item wave animation as the SurfaceView variant, but on a non-opaque
 * TextureView, and passes the view itself to each WaveItem. onSurfaceTextureAvailable marks the
 * texture ready, wipes it, and gives the items their first size. Later size changes go through the
 * same updateSize path. setAmplitude stores a value in amplitude. Attaching starts the renderer;
 * detaching releases it and then clears the running flag.
 */
package com.melsanor.widget.wave;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import com.melsanor.util.MiscUtil;

import java.util.ArrayList;
import java.util.Iterator;

import wave.WaveItem;
import wave.WaveRenderer;

public class VolumeWaveTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public volatile boolean surfaceReady;
    /**
     * Holds whatever MiscUtil.getActivity returns for the context given to the constructor.
     */
    public final Activity activity;

    public int     width,height;
    public float   amplitude;
    public boolean running;
    public int     sampleCount = 16;

    public WaveRenderer renderer;
    public ArrayList    waves;

    public VolumeWaveTextureView(Context context)
    {
        this(context, null);
    }

    public final void clearCanvas() {
        if(surfaceReady)
        {
            Canvas canvas = lockCanvas();
            if(canvas!=null)
            {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Checked again because onSurfaceTextureDestroyed may reset the flag while the
                // canvas is locked; in that case the canvas is not posted.
                if(surfaceReady) {
                    unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Clears the renderer, then sets each item's width and height and adds it back, so any number
     * of calls leaves exactly the five items registered. For example, after 1080×300 followed by
     * 720×300, all five items carry 720×300.
     */
    public void updateSize(int width,int height)
    {
        this.width = width;
        this.height = height;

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

    /**
     * Only clears the flag; the items stay with the renderer until the next updateSize.
     */
    public synchronized void stop()
    {
        running = false;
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

    public void setAmplitude(float amplitude){
        this.amplitude = amplitude;
    }

    public VolumeWaveTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        activity = MiscUtil.getActivity(context);
        // Non-opaque so that pixels cleared with CLEAR show the views behind this one.
        setOpaque(false);
        renderer = new WaveRenderer(new Handler(Looper.getMainLooper()));
        waves = new ArrayList();
        for(int i = 0;i <5;i++)
        {
            WaveItem item = new WaveItem(this);
            item.setAmplitude(0.1f);
            waves.add(item);
        }

        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        clearCanvas();
        // The initial size comes only through this callback, so the items are sized and registered
        // here. Later sizes arrive through onSurfaceTextureSizeChanged.
        updateSize(width,height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        updateSize(width,height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
