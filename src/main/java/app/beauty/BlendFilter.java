package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

import glutil.ShaderAssets;

/**
 * Last pass of the beauty group: mixes the smoothed frame towards its blur where the blurred
 * high-pass (the detail) is low, that is on flat skin, and keeps the frame where there is detail.
 * intensity (0..1) is how far flat areas move towards the blur.
 */
public class BlendFilter extends MapUniformFilter {

    public static final String BLEND_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputTexture;\n"
                    + "uniform sampler2D blurTexture;\n"
                    + "uniform sampler2D highPassBlurTexture;\n"
                    + "uniform float intensity;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(inputTexture, textureCoordinate);\n"
                    + "    vec3 blur = texture2D(blurTexture, textureCoordinate).rgb;\n"
                    + "    vec3 detail = texture2D(highPassBlurTexture, textureCoordinate).rgb;\n"
                    + "    float skin = clamp((min(color.b, blur.b) - 0.2) * 5.0, 0.0, 1.0);\n"
                    + "    float flatness = (1.0 - max(max(detail.r, detail.g), detail.b)) * skin;\n"
                    + "    gl_FragColor = vec4(mix(color.rgb, blur, flatness * intensity), color.a);\n"
                    + "}\n";

    public float intensity = 0.5f;
    public int blurTexture = -1;
    public int highPassBlurTexture = -1;
    public int intensityLoc = -1;
    public int blurTextureLoc = -1;
    public int highPassBlurTextureLoc = -1;

    public BlendFilter(Context context) {
        super(context, VERTEX_SHADER, BLEND_FRAGMENT_SHADER);
    }

    /** The blurred frame and the blurred high-pass of this frame; set before every processFrame. */
    public void setInputTextures(int blurTexture, int highPassBlurTexture) {
        this.blurTexture = blurTexture;
        this.highPassBlurTexture = highPassBlurTexture;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        if (initialized) {
            intensityLoc = GLES20.glGetUniformLocation(program, "intensity");
            blurTextureLoc = GLES20.glGetUniformLocation(program, "blurTexture");
            highPassBlurTextureLoc = GLES20.glGetUniformLocation(program, "highPassBlurTexture");
        }
    }

    @Override
    public void bindInputs() {
        GLES20.glUniform1f(intensityLoc, intensity);
        ShaderAssets.bindTexture(blurTextureLoc, blurTexture, 1);
        ShaderAssets.bindTexture(highPassBlurTextureLoc, highPassBlurTexture, 2);
        // Values handed over for this frame come last, so they win over the defaults.
        super.bindInputs();
    }
}
