/*
 * Runs a full-screen pass with a pass-through vertex shader and a high-pass fragment shader read
 * from assets. Besides its main input, it samples a second texture that is set through
 * setInputTexture and bound on unit 1 as the blurTexture uniform.
 */
package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import glutil.ShaderAssets;
import app.filter.base.BaseFilter;

public class HighPassFilter extends BaseFilter {

    //BlurTexture
    public int blurTextureLoc;

    /**
     * Texture id bound as blurTexture on each draw; it must be set before processFrame and keeps
     * its last value between frames.
     */
    public int inputTexture;

    /**
     * Passes positions through unchanged and forwards only the xy of the texture coordinate.
     */
    private static final String VSH =
            "attribute vec4 aPosition;                                  \n"
                    + "attribute vec4 aTextureCoord;                              \n"
                    + "varying vec2 textureCoordinate;                            \n"
                    + "void main() {                                              \n"
                    + "    gl_Position = aPosition;                               \n"
                    + "    textureCoordinate = aTextureCoord.xy;                  \n"
                    + "}                                                          \n";

    public HighPassFilter(Context context) {
        this(context, VSH,
                ShaderAssets.read(context, "shader/beauty/fragment_beauty_highpass.glsl"));
    }

    /**
     * @param vsh vertex shader
     * @param fsh fragment shader
     */
    public HighPassFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }

    @Override
    public void initLocations() {
        super.initLocations();
        // The location is -1 if the shader has no active blurTexture uniform.
        blurTextureLoc = GLES20.glGetUniformLocation(program, "blurTexture");
    }

    @Override
    public void bindInputs() {
        super.bindInputs();

        // Runs after the base bindings and puts this texture on unit 1 under the blurTexture
        // uniform.
        ShaderAssets.bindTexture(blurTextureLoc, inputTexture, 1);
    }

    public void setInputTexture(int texture) {
        inputTexture = texture;
    }
}
