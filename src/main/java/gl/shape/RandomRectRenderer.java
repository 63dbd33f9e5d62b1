/*
 * Draws a yellow random rectangle outline with a minimal OpenGL ES 2.0 line program. Drawing
 * happens either through renderFrame, which sets up viewport, program and attribute itself and
 * returns false unless initialized and enabled, or through onDraw. onDraw binds the supplied
 * vertex, texture-coordinate and texture inputs, then calls bindInputs, drawArrays and
 * afterDrawArrays in that order. Both paths build one rectangle, turn it into clip-space corners
 * with rectToVertices, queue the direct buffer from toFloatBuffer in buffers, draw each queued
 * buffer as a line loop and clear the queue under the instance lock.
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
import gl.GlUtil;

public class RandomRectRenderer extends BaseFilter {
    /**
     * Twelve bytes per vertex: x, y and z as four-byte floats.
     */
    public final int vertexStride = 3 * 4;

    public int colorLocation;
    public final float[] color = {1.0f, 1.0f, 0.0f, 1.0f};

    public ArrayList buffers = new ArrayList();

    /**
     * Example with 1280 and 720 for Rect(380,380,700,760): centerX 540 and width 320 give left
     * 700, and top is 380. glLeft = 1-20/360 ≈ 0.944, glTop = 1-380/640 = 0.40625, glRight ≈
     * 0.944-0.889 = 0.056, glBottom = 0.40625-0.59375 = -0.1875.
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
        // Set before the enabled check because line width is shared GL state that stays in effect
        // after this call.
        GLES20.glLineWidth(8f);
        if (initialized && enabled) {
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glUniform4fv(colorLocation, 1, color, 0);
                synchronized (RandomRectRenderer.this) {

                        // 随机生成一个矩形
                        int left = (int) (Math.random() * 400);
                        // With left in 0..399, edge is left+100 below 100 and 2*left from there
                        // on. Right is capped at 700 once left exceeds 350, and bottom stays below
                        // its cap of 1000.
                        int edge = Math.max(left * 2, left + 100);
                        Rect rect = new Rect(left, left, Math.min(edge, 700), Math.min(edge, 1000));
                        FloatBuffer floatBuffer = toFloatBuffer(rectToVertices(rect, 1280, 720));
                        buffers.add(floatBuffer);
                        for (int i = 0; i < buffers.size(); i++) {
                            FloatBuffer buffer = (FloatBuffer) buffers.get(i);

                            // Null entries produce a zero-count draw and so add nothing to the
                            // frame.
                            if (null != buffer) {
                                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, vertexStride, buffer);
                                GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);

                            } else {
                                GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 0);
                            }
                        }
                        // Clearing after drawing means a frame shows only what was queued since
                        // the previous clear, never the whole history.
                        buffers.clear();
                }

            GLES20.glDisableVertexAttribArray(positionHandle);
            return true;
        }
        return false;
    }
    public RandomRectRenderer(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
    }

    public RandomRectRenderer(Context context) {
        // Position is passed straight through as clip coordinates, and every fragment takes the
        // color uniform, so outlines come out in solid yellow.
        this(context, "attribute vec4 aPosition;\n" +
                "void main() {\n" +
                "    gl_Position = aPosition;\n" +
                "    gl_PointSize = 8.0;\n" +
                "}","precision mediump float;\n" +
                "uniform vec4 color;\n" +
                "void main() {\n" +
                "    gl_FragColor = color;\n" +
                "}");
    }

    @Override
    public void initLocations() {
        // With empty shader source, initialized stays false, so renderFrame returns false and draws
        // nothing.
        if (TextUtils.isEmpty(vertexShader) || TextUtils.isEmpty(fragmentShader)) {
            positionHandle = -1;
            texCoordHandle = -1;
            textureHandle = -1;
            colorLocation = -1;
            initialized = false;
        } else {
            // No texture is sampled by these shaders, so the texture handles are left at -1 and
            // only aPosition and color are resolved.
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
        // Relies on the caller having selected the program and enabled positionHandle, as onDraw
        // does before calling this.
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        GLES20.glLineWidth(8f);
        synchronized (RandomRectRenderer.this) {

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

    /**
     * 绘制
     *
     * @param textureId       纹理 ID
     * @param vertex          顶点坐标
     * @param textureCoordinate 纹理坐标
     */
    @Override
    public void onDraw(int textureId, FloatBuffer vertex, FloatBuffer textureCoordinate) {
        // Rewinding makes GL read the supplied vertices from the first float.
        vertex.position(0);
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertex);
        GLES20.glEnableVertexAttribArray(positionHandle);

        textureCoordinate.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordinate);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(textureHandle, 0);
        bindInputs();
        // drawArrays repoints positionHandle at each rectangle buffer, so the outlines, not the
        // vertex array bound above, are what get drawn.
        drawArrays();
        afterDrawArrays();

        // Disabling the arrays and unbinding the texture after the draw keeps this state from
        // leaking into later draws on the same context.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    public FloatBuffer toFloatBuffer(float[] val) {
        // Four bytes per float in native byte order, as GL expects, with the position reset to 0
        // so reads start at the first vertex.
        ByteBuffer bb = ByteBuffer.allocateDirect(val.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer mBuffer = bb.asFloatBuffer();
        mBuffer.put(val);
        mBuffer.position(0);
        return mBuffer;
    }
}
