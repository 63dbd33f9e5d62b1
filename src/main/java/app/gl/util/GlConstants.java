package app.gl.util;

/** The full-frame quad the filters draw, as a triangle strip: (x, y) per corner. */
public final class GlConstants {

    private GlConstants() {
    }

    /** Clip-space corners: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] VERTEX_COORDS = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
    };

    /** Texture coordinates of the same corners. */
    public static final float[] TEXTURE_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    };
}
