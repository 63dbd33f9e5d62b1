/*
 * Renders a GL texture into an offscreen ImageReader surface and hands each finished frame back as
 * a Bitmap. setup creates the RGBA reader, an EGL window surface over its Surface, and a
 * BaseFilter sized to match. drawFrame makes that surface current, renders the texture with the
 * full-screen vertex and texture buffers, and swaps, which delivers the frame to ImageListener.
 * The listener copies the RGBA pixels into an ARGB Bitmap and passes it to the BitmapCallback.
 * release tears all of this down and frees the EglCore last.
 */
package app.render.camera;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;

import app.filter.base.BaseFilter;
import egl.EglCore;
import egl.EglSurface;
import egl.WindowSurface;
import app.gl.util.BufferUtils;
import app.gl.util.GlConstants;

import java.nio.FloatBuffer;

public class ImageCapture {

    public EglCore eglCore;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;

    //拍照分辨率图像
    public ImageReader imageReader;
    public BitmapCallback listener;
    public WindowSurface windowSurface;

    public BaseFilter renderer;

    public ImageCapture(EGLContext eglContext, BitmapCallback bitmapCallback) {
        listener = bitmapCallback;
        eglCore = new EglCore(eglContext, 1);
        vertexBuffer = BufferUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
        texCoordBuffer = BufferUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
    }

    /**
     * Before setup runs, windowSurface and renderer are null, so this call draws and swaps
     * nothing.
     */
    public void drawFrame(int textureId) {
        if (windowSurface != null) {
            windowSurface.makeCurrent();
        }
        BaseFilter baseFilter = this.renderer;
        if (baseFilter != null) {
            baseFilter.renderFrame(textureId, vertexBuffer, texCoordBuffer);
        }
        presentSurface();
    }

    public void setup(int width, int height) {
        // Each part is created only once; later calls with a different size keep the first reader
        // and renderer.
        if (imageReader == null) {
            // With maxImages set to 1, each image must be closed before the next one can be
            // acquired, and the listener does this after copying.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            // A null handler makes the listener run on the calling thread's looper.
            imageReader.setOnImageAvailableListener(new ImageListener(), null);
            windowSurface = new WindowSurface(eglCore, imageReader.getSurface(), true);
        }
        if (renderer == null) {
            renderer = new BaseFilter(null);
            renderer.setScaledSize(width, height);
            renderer.setDisplaySize(width, height);
        }
    }

    public final void unbindSurface() {
        EglSurface eglSurface = this.windowSurface;
        if (eglSurface != null) {
            eglSurface.unbind();
        }
    }

    public void release() {
        // The surface is unbound first, and the EglCore is released only after the window surface
        // built from it.
        unbindSurface();
        ImageReader imageReader = this.imageReader;
        if (imageReader != null) {
            imageReader.close();
            this.imageReader = null;
        }
        BaseFilter baseFilter = this.renderer;
        if (baseFilter != null) {
            baseFilter.release();
            this.renderer = null;
        }
        WindowSurface windowSurface = this.windowSurface;
        if (windowSurface != null) {
            windowSurface.release();
            this.windowSurface = null;
        }
        EglCore eglCore = this.eglCore;
        if (eglCore != null) {
            eglCore.release();
            this.eglCore = null;
        }
    }

    public final void presentSurface() {
        EglSurface eglSurface = this.windowSurface;
        if (eglSurface != null) {
            eglSurface.swapBuffers();
        }
    }

    public interface BitmapCallback {

        void onBitmap(Bitmap bitmap);
    }

    public class ImageListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // With no callback, the image is never acquired.
            if (listener == null) {
                return;
            }

            //创建图像
            Image image = imageReader.acquireNextImage();
            Image.Plane[] planes = image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();
            //像素步幅
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            //一般为0
            int rowPadding = rowStride - pixelStride * width;
            byte[] data = new byte[rowStride * height];
            //将数据放到字节数组中
            planes[0].getBuffer().get(data);
            //创建位图数据
            int[] pixelData = new int[width * height];

            int dataIndex = 0;
            int pixelIndex = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Bytes arrive in R, G, B, A order and are repacked as ARGB ints, the layout
                    // Bitmap.createBitmap with ARGB_8888 takes from an int array.
                    int red = (data[dataIndex] & 0xff) << 16;
                    int green = (data[dataIndex + 1] & 0xff) << 8;
                    int blue = data[dataIndex + 2] & 0xff;
                    int alpha = (data[dataIndex + 3] & 0xff) << 24;
                    pixelData[pixelIndex] = alpha | red | green | blue;
                    dataIndex += pixelStride;
                    pixelIndex++;
                }
                dataIndex += rowPadding;
            }

            Bitmap bitmap = Bitmap.createBitmap(pixelData, width, height, Bitmap.Config.ARGB_8888);
            // The image is closed after the copy, so the single reader slot is free before the
            // callback runs.
            image.close();
            listener.onBitmap(bitmap);
        }
    }
}
