package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.BaseFilter;
import glutil.ShaderAssets;

/**
 * One pass of a separable blur: samples along one direction only. setDirection(0, h) blurs
 * vertically over a frame h pixels high, setDirection(w, 0) horizontally; DualFilter chains both.
 */
public class DirectionalFilter extends BaseFilter {

    public int texelOffsetLoc = -1;
    /** One texel along the blur's direction, in texture coordinates. */
    public final float[] texelOffset = new float[2];

    public DirectionalFilter(Context context) {
        // The gaussian pass of the beauty filter (texelOffset uniform, five taps).
        this(context,
                ShaderAssets.read(context, "shader/beauty/vertex_beauty_blur.glsl"),
                ShaderAssets.read(context, "shader/beauty/fragment_beauty_blur.glsl"));
    }

    public DirectionalFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    /** A side of 0 gives no step along that axis; otherwise the step is one pixel of that side. */
    public void setDirection(int width, int height) {
        texelOffset[0] = width > 0 ? 1f / width : 0f;
        texelOffset[1] = height > 0 ? 1f / height : 0f;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        if (initialized) {
            texelOffsetLoc = GLES20.glGetUniformLocation(program, "texelOffset");
        }
    }

    @Override
    public void bindInputs() {
        super.bindInputs();
        GLES20.glUniform2fv(texelOffsetLoc, 1, texelOffset, 0);
    }
}
