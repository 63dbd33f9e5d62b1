/*
 * GL renderer that draws one texture through a swappable filter onto a full-screen quad. The
 * texture comes from either camera preview frames or a Bitmap. Work that must touch GL state, such
 * as uploading images, swapping filters or deleting the texture, is queued from any thread with
 * s() into queue m. onDrawFrame drains m before drawing and queue n after drawing. Whenever the
 * output size, image size or rotation changes, n() rebuilds the vertex and texture buffers to fit
 * the image under the current scale type. onSurfaceChanged wakes any thread waiting on lock b.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sw.b_2;

public class a_2 implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    // full-screen quad vertices
    public static final float[] v = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    // horizontal / vertical flip
    public boolean p;
    public boolean q;
    /**
     * The current filter. Its initialisation, program, output sizing and drawing are all driven
     * from this class, and t() replaces it.
     */
    public sw.a_2 a;

    /**
     * Lock notified after each surface size change so that other threads can wait for the output
     * size.
     */
    public final Object b = new Object();
    // output size
    public int h;
    public int i;
    // image size
    public int j;
    public int k;

    // tasks run before / after drawing
    public final Queue m;
    public final Queue n;
    /**
     * Current rotation. A 90 or 270 value swaps output width and height in n().
     */
    public Rotation o;

    // vertex and texture coordinate buffers
    public final FloatBuffer e;
    public final FloatBuffer f;
    /**
     * RGBA buffer sized from the first preview frame and reused for every later frame.
     */
    public IntBuffer g;
    // texture id, -1 when there is no image
    public int c = -1;

    public SurfaceTexture d = null;

    // 1 when the bitmap was padded to an even width
    public int l;
    /**
     * CENTER_CROP trims texture coordinates; any other scale type shrinks the quad instead.
     */
    public GPUImage.ScaleType r = GPUImage.ScaleType.CENTER_CROP;

    // background color
    public float s = 0;
    public float t = 0;
    public float u = 0;

    public a_2(final sw.a_2 filter) {
        this.a = filter;
        m = new LinkedList();
        n = new LinkedList();

        e = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) e.put(v)).position(0);
        // The texture buffer is sized from tw.a_2.a_6, and the call below fills it for the
        // unrotated, unflipped case.
        f = ByteBuffer.allocateDirect(tw.a_2.a_6.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        w(Rotation.NORMAL, false, false);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(s, t, u, 1);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        a.d();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        h = width;
        i = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(a.c());
        a.k(width, height);
        // The output size changed, so the coordinates are recomputed before waiting threads are
        // woken.
        n();
        synchronized (b) {
            b.notifyAll();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Queued GL work runs first, so a texture uploaded this frame is drawn this frame.
        r(m);
        a.g(c, e, f);
        r(n);
        // Only a SurfaceTexture that has been set is advanced, and only after drawing.
        if (d != null) {
            d.updateTexImage();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (g == null) {
            g = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A frame is queued only when no task is pending, so frames that arrive while one is
        // waiting are not converted. The conversion, texture upload and buffer return all run on
        // the GL thread.
        if (m.isEmpty()) {
            s(new Runnable() {

                @Override
                public void run() {
                    GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, g.array());
                    c = b_2.d(g, previewSize, c);
                    // The byte array goes back to the camera only after it has been converted.
                    camera.addCallbackBuffer(data);

                    // Coordinates are recomputed only when the preview width changes.
                    if (j != previewSize.width) {
                        j = previewSize.width;
                        k = previewSize.height;
                        n();
                    }
                }
            });
        }
    }

    public void w(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.p = flipHorizontal;
        this.q = flipVertical;
        v(rotation);
    }

    public void v(final Rotation rotation) {
        this.o = rotation;
        n();
    }

    public int q() {
        return h;
    }

    public int p() {
        return i;
    }

    /**
     * Runs every queued task while holding the queue lock, so s() blocks until the drain finishes.
     */
    public final void r(Queue queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                ((Runnable) queue.poll()).run();
            }
        }
    }

    // recomputes vertex and texture coordinates for the current sizes, rotation and scale type
    public final void n() {
        float outputWidth = h;
        float outputHeight = i;
        if (o == Rotation.ROTATION_270 || o == Rotation.ROTATION_90) {
            outputWidth = i;
            outputHeight = h;
        }

        // Scales the image by the larger ratio so it covers the output. Example: output 1080x1920
        // and image 1280x720 give ratios 0.844 and 2.667. The scaled size is then 3413x1920, so
        // ratioWidth is 3.160 and ratioHeight is 1. Before the first image, j and k are 0 and
        // these ratios are not finite; a later call replaces them.
        float ratio1 = outputWidth / j;
        float ratio2 = outputHeight / k;
        float ratioMax = Math.max(ratio1, ratio2);
        int imageWidthNew = Math.round(j * ratioMax);
        int imageHeightNew = Math.round(k * ratioMax);

        float ratioWidth = imageWidthNew / outputWidth;
        float ratioHeight = imageHeightNew / outputHeight;

        float[] cube = v;
        float[] textureCords = tw.a_2.b(o, p, q);

        if (r == GPUImage.ScaleType.CENTER_CROP) {
            // In the example, distHorizontal = (1 - 1/3.160) / 2 = 0.342. The texture x range
            // becomes 0.342 to 0.658, the middle 31.6% of the width, and there is no vertical
            // crop.
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            textureCords = new float[]{m(textureCords[0], distHorizontal), m(textureCords[1], distVertical), m(textureCords[2], distHorizontal), m(textureCords[3], distVertical), m(textureCords[4], distHorizontal), m(textureCords[5], distVertical), m(textureCords[6], distHorizontal), m(textureCords[7], distVertical),};
        } else {
            // Without cropping, the quad itself is scaled: x values are divided by ratioHeight and
            // y values by ratioWidth.
            cube = new float[]{v[0] / ratioHeight, v[1] / ratioWidth, v[2] / ratioHeight, v[3] / ratioWidth, v[4] / ratioHeight, v[5] / ratioWidth, v[6] / ratioHeight, v[7] / ratioWidth,};
        }

        ((Buffer) e).clear();
        ((Buffer) e.put(cube)).position(0);
        ((Buffer) f).clear();
        ((Buffer) f.put(textureCords)).position(0);
    }

    // maps a 0/1 texture coordinate to the cropped edge
    public final float m(float x, float distribution) {
        // Only an exact 0 maps to the near edge; every other value maps to the far edge.
        // Coordinates are therefore expected to be 0 or 1.
        if (x == 0.0f) {
            return distribution;
        } else {
            return 1 - distribution;
        }
    }

    public void u(final Bitmap image, final boolean recycle) {
        if (image == null) return;

        s(new Runnable() {
            @Override
            public void run() {
                Bitmap resizedBitmap = null;
                // An odd-width bitmap is copied onto a transparent bitmap one pixel wider, and l
                // records that padding. Example: 301x200 becomes 302x200 with l=1.
                if (image.getWidth() % 2 == 1) {
                    resizedBitmap = Bitmap.createBitmap(image.getWidth() + 1, image.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas can = new Canvas(resizedBitmap);
                    can.drawARGB(0x00, 0x00, 0x00, 0x00);
                    can.drawBitmap(image, 0, 0, null);
                    l = 1;
                } else {
                    l = 0;
                }

                // The previous texture id is passed in so the upload can reuse it. The padded copy
                // is recycled right after upload.
                c = b_2.c(resizedBitmap != null ? resizedBitmap : image, c, recycle);
                if (resizedBitmap != null) {
                    resizedBitmap.recycle();
                }
                // The image size is recorded from the source bitmap, not the padded copy, so n()
                // uses the width without the padding.
                j = image.getWidth();
                k = image.getHeight();

                n();
            }
        });
    }

    public void x(GPUImage.ScaleType scaleType) {
        this.r = scaleType;
    }

    /**
     * The swap runs on the GL thread. The old filter is torn down, then the new one is
     * initialised, made current and given the current output size.
     */
    public void t(final sw.a_2 filter) {

        s(new Runnable() {
            @Override
            public void run() {
                sw.a_2 oldFilter = a_2.this.a;
                a_2.this.a = filter;
                if (oldFilter != null) {
                    oldFilter.b();
                }
                a_2.this.a.d();
                GLES20.glUseProgram(a_2.this.a.c());
                a_2.this.a.k(h, i);
            }
        });
    }

    public void o() {
        s(new Runnable() {

            @Override
            public void run() {
                // Deletes the texture on the GL thread. Setting c back to -1 marks that there is
                // no image.
                GLES20.glDeleteTextures(1, new int[]{c}, 0);
                c = -1;
            }
        });
    }

    public void s(Runnable runnable) {
        // Locked on m, the same lock r() holds while draining, so a task is never added in the
        // middle of a drain.
        synchronized (m) {
            m.add(runnable);
        }
    }
}
