package glutil;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Shader source kept in the app's assets, and the binding of an extra texture for a filter. */
public final class ShaderAssets {

    private ShaderAssets() {
    }

    /** The asset's text; null when it cannot be read (the filter then stays uninitialized). */
    public static String read(Context context, String path) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Binds a 2D texture to texture unit {@code unit} and points the sampler at it. */
    public static void bindTexture(int location, int texture, int unit) {
        if (location < 0) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(location, unit);
    }
}
