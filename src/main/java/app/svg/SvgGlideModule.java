package app.svg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public class SvgGlideModule extends p0.c_2 {

    @Override
    public void a(Context context, com.bumptech.glide.c_2 builder,
                  Registry registry) {
        // Chains stream to SVG decoding with SVG to BitmapDrawable transcoding, so SVG streams
        // load as drawables.
        registry.q(SVG.class, BitmapDrawable.class, new SvgDrawableTranscoder())
                .c(InputStream.class, SVG.class, new SvgStreamDecoder());
    }
}
