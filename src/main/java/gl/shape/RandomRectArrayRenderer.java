/*
 * Draws red rectangle outlines with a minimal OpenGL ES 2.0 program. initLocations compiles the
 * built-in pass-through shaders and looks up the position attribute and color uniform. Then
 * renderFrame (only when initialized and enabled) or drawArrays builds one random rectangle. It
 * converts the pixel corners to clip-space vertices with rectToVertices and wraps them in a direct
 * buffer with toFloatBuffer. The buffer is queued in buffers, every queued buffer is drawn as a
 * four-vertex line loop, and the queue is emptied, all under the instance lock.
 */
package gl.shape;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.filter.base.BaseFilter;
import app.gl.util.BufferUtils;
import gl.GlUtil;

public class RandomRectArrayRenderer extends BaseFilter {
    /**
     * Byte distance between consecutive vertices: three floats of four bytes each, matching the
     * size 3 passed to glVertexAttribPointer.
     */
    public final int vertexStride = 3 * 4;

    public int colorLocation;
    public final float[] color = {1.0f, 0.0f, 0.0f, 1.0f};
    public int pointCount = 114;

    public FloatBuffer pointBuffer;
    public float[] pointData;


    public ArrayList buffers = new ArrayList();

    /**
     * Example with screenWidth 1280 and screenHeight 720, Rect(100,100,200,200): left = 150+50 =
     * 200 and top = 100. glLeft = 1-(720-200)/360 ≈ -0.444, glTop = 1-100/640 = 0.84375, glRight ≈
     * -0.444-0.278 = -0.722, glBottom = 0.84375-0.15625 = 0.6875. Horizontal values are scaled by
     * screenHeight/2 and vertical values by screenWidth/2, both integer halves.
     */
    public static float[] rectToVertices(Rect rect, int screenWidth, int screenHeight) {
        float centerX = rect.exactCenterX();
        float centerY = rect.exactCenterY();
        float width = rect.width();
        float height = rect.height();

        float left = centerX + width / 2;
        float top = centerY - height / 2;

        float glLeft = 1 - (screenHeight - left) / (screenHeight / 2);
        float glTop = 1 - top / (screenWidth / 2);
        float glRight = glLeft - width / (screenHeight / 2);
        float glBottom = glTop - height / (screenWidth / 2);
        return new float[]{
                glLeft, glTop, 0,
                glLeft, glBottom, 0,
                glRight, glBottom, 0,
                glRight, glTop, 0
        };
    }

    @Override
    public boolean renderFrame(int texture, FloatBuffer vertex, FloatBuffer texCoordinate) {
        // Line width is global GL state, so it is set even when this call then returns false
        // without drawing.
        GLES20.glLineWidth(8f);
        if (initialized && enabled) {
            // Viewport, program, enabled attribute and color uniform must all be in place before
            // the draw calls below read them.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glUniform4fv(colorLocation, 1, color, 0);
            synchronized (RandomRectArrayRenderer.this) {

                // 随机生成一个矩形
                int left = (int) (Math.random() * 400);
                // left lies in 0..399, so edge is left+100 below 100 and 2*left from 100 up.
                // Example: left 50 gives Rect(50,50,150,150), and left 380 gives
                // Rect(380,380,700,760). Only the right edge can hit its cap, because edge never
                // exceeds 798.
                int edge = Math.max(left * 2, left + 100);
                Rect rect = new Rect(left, left, Math.min(edge, 700), Math.min(edge, 1000));
                FloatBuffer floatBuffer = toFloatBuffer(rectToVertices(rect, 1280, 720));
                buffers.add(floatBuffer);
                for (int i = 0; i < buffers.size(); i++) {
                    FloatBuffer buffer = (FloatBuffer) buffers.get(i);

                    // A null entry issues a zero-vertex draw, which renders nothing.
                    if (null != buffer) {
                        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, vertexStride, buffer);
                        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);

                    } else {
                        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 0);
                    }
                }
                // Emptying the list keeps it from growing across frames, so each frame shows only
                // the rectangles queued since the last clear.
                buffers.clear();
            }

            GLES20.glDisableVertexAttribArray(positionHandle);
            return true;
        }
        return false;
    }

    /**
     * pointData holds pointCount*2 floats (228 with the default count) and is wrapped by
     * BufferUtils into pointBuffer.
     */
    public RandomRectArrayRenderer(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
        pointData = new float[pointCount * 2];
        pointBuffer = BufferUtils.createFloatBuffer(pointData);
    }

    @Override
    public void onDestroy() {

    }

    public RandomRectArrayRenderer(Context context) {
        // The vertex shader uses aPosition directly as clip coordinates, so vertices must already
        // be in the -1..1 range that rectToVertices produces. The fragment shader paints every
        // fragment with the color uniform.
        this(context, "attribute vec4 aPosition;\n" +
                "void main() {\n" +
                "    gl_Position = aPosition;\n" +
                "    gl_PointSize = 8.0;\n" +
                "}", "precision mediump float;\n" +
                "uniform vec4 color;\n" +
                "void main() {\n" +
                "    gl_FragColor = color;\n" +
                "}");
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        super.onInputSizeChanged(width, height);
    }

    @Override
    public void initLocations() {
        // With no shader source, initialized stays false and renderFrame draws nothing.
        if (TextUtils.isEmpty(vertexShader) || TextUtils.isEmpty(fragmentShader)) {
            positionHandle = -1;
            texCoordHandle = -1;
            textureHandle = -1;
            colorLocation = -1;
            initialized = false;
        } else {
            // The shaders have no texture inputs, so only the position attribute and color uniform
            // are looked up.
            program = GlUtil.createProgram(vertexShader, fragmentShader);
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordHandle = -1;
            textureHandle = -1;
            colorLocation = GLES20.glGetUniformLocation(program, "color");
            initialized = true;
        }
    }

    @Override
    public void drawArrays() {
        // Unlike renderFrame, this neither selects the program nor enables positionHandle, so the
        // caller must have done both first.
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        GLES20.glLineWidth(8f);
        synchronized (RandomRectArrayRenderer.this) {

            // 随机生成一个矩形
            int left = (int) (Math.random() * 400);
            int edge = Math.max(left * 2, left + 100);
            Rect rect = new Rect(left, left, Math.min(edge, 700), Math.min(edge, 1000));
            FloatBuffer floatBuffer = toFloatBuffer(rectToVertices(rect, 1280, 720));
            buffers.add(floatBuffer);
            for (int i = 0; i < buffers.size(); i++) {
                FloatBuffer buffer = (FloatBuffer) buffers.get(i);

                if (null != buffer) {
                    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, vertexStride, buffer);
                    GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);

                } else {
                    GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 0);
                }
            }
            buffers.clear();
        }
    }



    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    public FloatBuffer toFloatBuffer(float[] val) {
        // A direct, native-order buffer with four bytes per float is what glVertexAttribPointer
        // reads. Resetting the position to 0 makes GL start at the first vertex instead of after
        // the last float written.
        ByteBuffer bb = ByteBuffer.allocateDirect(val.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer mBuffer = bb.asFloatBuffer();
        mBuffer.put(val);
        mBuffer.position(0);
        return mBuffer;
    }
}
