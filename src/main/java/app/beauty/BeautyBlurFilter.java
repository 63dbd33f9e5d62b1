/*
 * Binds the beauty blur shader pair read from assets to the dual-input base filter, adding no
 * logic of its own.
 */
package app.beauty;

import android.content.Context;

import app.filter.DualFilter;
import glutil.ShaderAssets;

public class BeautyBlurFilter extends DualFilter {

    /**
     * Loads both shader sources from assets before the super constructor runs.
     */
    public BeautyBlurFilter(Context context) {
        this(context,
                ShaderAssets.read(context, "shader/beauty/vertex_beauty_blur.glsl"),
                ShaderAssets.read(context, "shader/beauty/fragment_beauty_blur.glsl"));
    }

    public BeautyBlurFilter(Context context, String vsh, String fsh) {
        super(context, vsh, fsh);
    }
}
