package app.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.filter.base.BaseFilter;

/**
 * The pipeline's first filter: reads the camera's external (OES) texture through the texture
 * transform matrix that SurfaceTexture gives with each frame, into an ordinary 2D texture.
 */
public class MatrixFilter extends BaseFilter {

    public static final String OES_VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "uniform mat4 transformMatrix;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    textureCoordinate = (transformMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    public static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
                    + "}\n";

    public int matrixLoc = -1;
    public float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public MatrixFilter(Context context) {
        super(context, OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    /** The SurfaceTexture's 4x4 transform of this frame; null keeps the last one. */
    public void setMatrix(float[] matrix) {
        if (matrix != null && matrix.length == 16) {
            this.matrix = matrix;
        }
    }

    @Override
    public void initLocations() {
        super.initLocations();
        if (initialized) {
            matrixLoc = GLES20.glGetUniformLocation(program, "transformMatrix");
        }
    }

    @Override
    public void bindInputs() {
        super.bindInputs();
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, matrix, 0);
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
