/*
 * Runs camera frames through a chain of GL filters and draws the result to the view. init builds
 * fresh coordinate buffers and filters. setFrameSize and setViewSize record the video and view
 * sizes; once both are non-zero, they recompute the output coordinates for the scale type and push
 * the sizes to every filter. process then feeds a texture through slot 0, the optional slot 1, and
 * the display filter in slot 4.
 */
package app.render.camera;

import android.content.Context;
import android.util.SparseArray;

import com.melsanor.support.filter.render.ScaleType;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.beauty.BeautyFilterGroup;
import app.callback4.FilterResult;
import app.callback4.ResultListener;
import app.filter.MatrixFilter;
import app.filter.base.BaseFilter;
import app.gl.util.BufferUtils;
import app.gl.util.GlConstants;
import gl.shape.RandomRectArrayRenderer;
import gl.shape.RandomRectRenderer;

public final class RenderPipeline {

    public Context context;

    //输出渲染区域
    public FloatBuffer outputVertices;
    public FloatBuffer outputTexCoords;

    //输入区域
    public FloatBuffer inputVertices;
    public FloatBuffer inputTexCoords;

    //渲染尺寸
    public int viewWidth;
    public int viewHeight;
    //视频尺寸
    public int frameWidth;
    public int frameHeight;
    //渲染缩放类型
    public ScaleType scaleType;

    /**
     * Filters are keyed by slot: 0 matrix, 1 beauty group, 2 and 5 rectangle renderers, 4 display,
     * and slot 3 empty. The loops over keys 0 to 5 cast every entry to BaseFilter.
     */
    public SparseArray filters = new SparseArray();

    public RenderPipeline() {
        scaleType = ScaleType.CENTER_CROP;
    }

    /**
     * Maps a texture coordinate of 0 to offset and any other value to 1 - offset, so with offset
     * 0.2 the range 0..1 becomes 0.2..0.8.
     */
    public final float flipCoord(float textureCoord, float offset) {
        //GL规则是：左下角为0
        //自己的规则是：左上角为0,要上下翻转
        return textureCoord == 0F ? offset : (1F - offset);
    }

    //调整输出区域 先缩放后裁剪
    public final void updateTexCoords() {
        float[] textureCoords = GlConstants.TEXTURE_COORDS;
        float[] vertexCoords = GlConstants.VERTEX_COORDS;

        //比例
        float widthRatio = (float) viewWidth / frameWidth;
        float heightRatio = (float) viewHeight / frameHeight;
        // Taking the larger ratio makes the scaled frame cover the view in both directions. For
        // example, view 1080x1080 and frame 720x1280 give ratios 1.5 and 0.84375, so the ratio is
        // 1.5 and the scaled size is 1080x1920, with scales 1.0 and about 1.778.
        float ratio = Math.max(widthRatio, heightRatio);

        //宽高
        int width = Math.round(frameWidth * ratio);
        int height = Math.round(frameHeight * ratio);

        //缩放比例
        float widthScale = width / (float) viewWidth;
        float heightScale = height / (float) viewHeight;

        float[] resizeVertexCoords = null;
        float[] resizeTextureCoords = null;

        //等比例缩放
        if (scaleType == ScaleType.CENTER_INSIDE) {
            resizeVertexCoords = new float[]{
                    vertexCoords[0] / heightScale,
                    vertexCoords[1] / widthScale,
                    vertexCoords[2] / heightScale,
                    vertexCoords[3] / widthScale,
                    vertexCoords[4] / heightScale,
                    vertexCoords[5] / widthScale,
                    vertexCoords[6] / heightScale,
                    vertexCoords[7] / widthScale
            };
        } else if (scaleType == ScaleType.CENTER_CROP) {
            //裁剪比例  纹理坐标0到1 所以1*(缩放比例)
            float widthCrop = (1F - (1F / widthScale)) / 2F;
            // In the example, widthCrop is 0 and heightCrop is (1 - 0.5625) / 2 = 0.21875, so the
            // vertical texture range shrinks to 0.21875..0.78125.
            float heightCrop = (1F - (1F / heightScale)) / 2F;
            //纹理全部取值来说，原点是取左下角也就是纹理的原点坐标
            //本框架是取左上角，故需要纹理坐标反过来
            resizeTextureCoords = new float[]{
                    flipCoord(textureCoords[0], widthCrop),
                    flipCoord(textureCoords[1], heightCrop),
                    flipCoord(textureCoords[2], widthCrop),
                    flipCoord(textureCoords[3], heightCrop),
                    flipCoord(textureCoords[4], widthCrop),
                    flipCoord(textureCoords[5], heightCrop),
                    flipCoord(textureCoords[6], widthCrop),
                    flipCoord(textureCoords[7], heightCrop)
            };
        }

        // Any other scale type keeps both default arrays.
        if (resizeVertexCoords != null) {
            vertexCoords = resizeVertexCoords;
        }
        if (resizeTextureCoords != null) {
            textureCoords = resizeTextureCoords;
        }

        // The buffers are recreated if releaseBuffers or destroy ran earlier.
        if (outputVertices == null || outputTexCoords == null) {
            resetBuffers();
        }
        ((Buffer) outputVertices).clear();
        ((Buffer) outputVertices.put(vertexCoords)).position(0);
        //将纹理缓冲区指针移到一开始
        ((Buffer) outputTexCoords).clear();
        ((Buffer) outputTexCoords.put(textureCoords)).position(0);
    }

    public int process(int textureId, float[] matrix) {
        // Without slots 0 and 4, as before init or after destroy, the input texture is returned
        // untouched and nothing is drawn.
        if (filters.get(0) == null || filters.get(4) == null) {
            return textureId;
        }

        //二维渲染矩阵
        if (filters.get(0) instanceof MatrixFilter) {
            ((MatrixFilter) filters.get(0)).setMatrix(matrix);
        }
        // Intermediate passes use the input buffers; only the final draw uses the cropped output
        // coordinates.
        int texture = ((BaseFilter) filters.get(0)).processFrame(textureId, inputVertices, inputTexCoords);

        if (filters.get(1) != null) {
            if (filters.get(1) instanceof ResultListener) {
                // A freshly reset FilterResult is handed to the listener on every frame.
                FilterResult filterResult = new FilterResult();
                filterResult.reset();
                ((ResultListener) filters.get(1)).onResult(filterResult);
            }
            texture = ((BaseFilter) filters.get(1)).processFrame(texture, inputVertices, inputTexCoords);
        }

        //图像渲染到surface视图上
        ((BaseFilter) filters.get(4)).renderFrame(texture, outputVertices, outputTexCoords);
        // The texture returned is the one produced before the display draw.
        return texture;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void init(Context context) {
        // Buffers are built before filters, and each step first releases what it replaces, so init
        // can be called again.
        resetBuffers();
        createFilters(context);
        this.context = context;
    }

    public final void resetBuffers() {
        releaseBuffers();
        outputVertices = BufferUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
        outputTexCoords = BufferUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
        inputVertices = BufferUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
        inputTexCoords = BufferUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
    }

    public final void createFilters(Context context) {
        releaseFilters();
        //二维纹理渲染
        filters.put(0, new MatrixFilter(context));
        //美颜
        filters.put(1, new BeautyFilterGroup(context));
        filters.put(2, new RandomRectRenderer(context));
        filters.put(4, new BaseFilter(context));
        filters.put(5, new RandomRectArrayRenderer(context));
    }

    public final void updateFilterSizes() {
        for (int i = 0; i < 6; i++) {
            if (filters.get(i) != null) {
                ((BaseFilter) filters.get(i)).setScaledSize(frameWidth, frameHeight);
                if (i < 6) {
                    ((BaseFilter) filters.get(i)).setInputSize(frameWidth, frameHeight);
                }
                ((BaseFilter) filters.get(i)).setDisplaySize(viewWidth, viewHeight);
            }
        }
    }

    public void destroy() {
        releaseBuffers();
        releaseFilters();
        context = null;
    }

    /**
     * Clearing only resets position and limit; the fields are then nulled, so updateTexCoords
     * rebuilds the output buffers.
     */
    public final void releaseBuffers() {
        if (inputVertices != null) {
            ((Buffer) inputVertices).clear();
            inputVertices = null;
        }
        if (inputTexCoords != null) {
            ((Buffer) inputTexCoords).clear();
            inputTexCoords = null;
        }
        if (outputVertices != null) {
            ((Buffer) outputVertices).clear();
            outputVertices = null;
        }
        if (outputTexCoords != null) {
            ((Buffer) outputTexCoords).clear();
            outputTexCoords = null;
        }
    }

    public final void releaseFilters() {
        for (int i = 0; i < 6; i++) {
            if (filters.get(i) != null) {
                ((BaseFilter) filters.get(i)).release();
            }
        }
        // Entries are removed after release, so process then sees empty slots and returns its
        // input.
        filters.clear();
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        //根据顶点坐标和纹理坐标更新矩阵
        if (frameWidth != 0 && frameHeight != 0) {
            updateTexCoords();
            updateFilterSizes();
        }
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        if (viewWidth != 0 && viewHeight != 0) {
            updateTexCoords();
            updateFilterSizes();
        }
    }
}
