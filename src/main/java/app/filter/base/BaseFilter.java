package app.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.FloatBuffer;

import gl.GlUtil;

/**
 * The camera pipeline's GL filter: a shader program that draws an input texture either into its
 * own frame buffer (processFrame, which returns the frame buffer's texture for the next filter) or
 * onto the current surface (renderFrame). Used as is, it copies the texture (the pipeline's screen
 * output); subclasses give other shaders and add uniforms in initLocations/bindInputs.
 * <p>
 * Order of use on the GL thread: prepare, the sizes, then frames; release frees the program and
 * the frame buffer. Empty shader source leaves the filter uninitialized: it then draws nothing
 * and processFrame hands its input on.
 */
public class BaseFilter {

    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    textureCoordinate = aTextureCoord.xy;\n"
                    + "}\n";

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
                    + "}\n";

    public Context context;
    public String vertexShader;
    public String fragmentShader;

    public int program;
    public int positionHandle = -1;
    public int texCoordHandle = -1;
    public int textureHandle = -1;
    /** Floats per vertex in the position buffer (x, y). */
    public int coordsPerVertex = 2;

    public boolean initialized;
    public boolean enabled = true;

    public int inputWidth;
    public int inputHeight;
    public int displayWidth;
    public int displayHeight;
    /** Size of the frame buffer that processFrame draws into. */
    public int outputWidth;
    public int outputHeight;

    public int[] frameBuffers;
    public int[] frameBufferTextures;

    public BaseFilter(Context context) {
        this(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public BaseFilter(Context context, String vertexShader, String fragmentShader) {
        this.context = context;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Builds the program on the GL thread. */
    public void prepare() {
        initLocations();
        onInitialized();
    }

    /** Compiles the shaders and looks up the attribute and uniform locations. */
    public void initLocations() {
        if (TextUtils.isEmpty(vertexShader) || TextUtils.isEmpty(fragmentShader)) {
            positionHandle = -1;
            texCoordHandle = -1;
            textureHandle = -1;
            initialized = false;
            return;
        }
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "inputTexture");
        initialized = program != 0;
    }

    /** Runs once the program is built. */
    public void onInitialized() {
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        onInputSizeChanged(width, height);
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /** Sets the frame buffer's size; a new size rebuilds the frame buffer on the next frame. */
    public void setScaledSize(int width, int height) {
        if (width != outputWidth || height != outputHeight) {
            destroyFrameBuffer();
        }
        outputWidth = width;
        outputHeight = height;
        onOutputSizeChanged(width, height);
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    /** Draws the texture onto the current surface; false when nothing was drawn. */
    public boolean renderFrame(int texture, FloatBuffer vertex, FloatBuffer texCoordinate) {
        if (!initialized || !enabled || texture == -1) {
            return false;
        }
        GLES20.glViewport(0, 0, displayWidth, displayHeight);
        GLES20.glUseProgram(program);
        onDraw(texture, vertex, texCoordinate);
        return true;
    }

    /**
     * Draws the texture into the frame buffer and returns the frame buffer's texture; the input
     * texture when the filter cannot draw (not initialized, disabled, no size yet).
     */
    public int processFrame(int texture, FloatBuffer vertex, FloatBuffer texCoordinate) {
        if (!initialized || !enabled || texture == -1 || outputWidth <= 0 || outputHeight <= 0) {
            return texture;
        }
        if (frameBuffers == null) {
            createFrameBuffer(outputWidth, outputHeight);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glUseProgram(program);
        onDraw(texture, vertex, texCoordinate);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBufferTextures[0];
    }

    public void onDraw(int textureId, FloatBuffer vertex, FloatBuffer texCoordinate) {
        vertex.position(0);
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertex);
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordinate.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordinate);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(textureHandle, 0);
        bindInputs();
        drawArrays();
        afterDrawArrays();

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    /** Sets the subclass's uniforms and extra textures before the draw. */
    public void bindInputs() {
    }

    public void drawArrays() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void afterDrawArrays() {
    }

    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public final void createFrameBuffer(int width, int height) {
        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glGenTextures(1, frameBufferTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTextures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public final void destroyFrameBuffer() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(1, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    /** Frees the program and the frame buffer; prepare builds them again. */
    public void release() {
        onDestroy();
        if (initialized) {
            GLES20.glDeleteProgram(program);
            program = 0;
            initialized = false;
        }
        destroyFrameBuffer();
    }

    public void onDestroy() {
    }
}
