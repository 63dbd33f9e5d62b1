/*
 * Registers SVG support with Glide: SvgStreamDecoder decodes an InputStream into an SVG, which
 * SvgDrawableTranscoder then renders into a BitmapDrawable at the document's own size.
 */
package app.svg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public class SvgGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide builder,
                  Registry registry) {
        registry.register(SVG.class, BitmapDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }
}
