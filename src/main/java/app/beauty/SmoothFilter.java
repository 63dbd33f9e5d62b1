package app.beauty;

import android.content.Context;
import android.opengl.GLES20;

/**
 * First pass of the beauty group: an edge-keeping smoothing. Each pixel is averaged with its eight
 * neighbours, a neighbour counting less the more its colour differs, so skin evens out while
 * edges stay.
 */
public class SmoothFilter extends MapUniformFilter {

    public static final String SMOOTH_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputTexture;\n"
                    + "uniform vec2 texelSize;\n"
                    + "void main() {\n"
                    + "    vec4 center = texture2D(inputTexture, textureCoordinate);\n"
                    + "    vec3 sum = center.rgb;\n"
                    + "    float weight = 1.0;\n"
                    + "    for (int x = -1; x <= 1; x++) {\n"
                    + "        for (int y = -1; y <= 1; y++) {\n"
                    + "            if (x == 0 && y == 0) continue;\n"
                    + "            vec3 c = texture2D(inputTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize).rgb;\n"
                    + "            float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);\n"
                    + "            sum += c * w;\n"
                    + "            weight += w;\n"
                    + "        }\n"
                    + "    }\n"
                    + "    gl_FragColor = vec4(sum / weight, center.a);\n"
                    + "}\n";

    public int texelSizeLoc = -1;
    public final float[] texelSize = new float[2];

    public SmoothFilter(Context context) {
        super(context, VERTEX_SHADER, SMOOTH_FRAGMENT_SHADER);
    }

    @Override
    public void initLocations() {
        super.initLocations();
        if (initialized) {
            texelSizeLoc = GLES20.glGetUniformLocation(program, "texelSize");
        }
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        texelSize[0] = width > 0 ? 1f / width : 0f;
        texelSize[1] = height > 0 ? 1f / height : 0f;
    }

    @Override
    public void bindInputs() {
        GLES20.glUniform2fv(texelSizeLoc, 1, texelSize, 0);
        super.bindInputs();
    }
}
