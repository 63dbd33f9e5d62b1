package app.svg;

import load.e;
import load.f;

import com.bumptech.glide.load.engine.s_2;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgStreamDecoder implements f {
    @Override
    public boolean a(Object source, e options) {
        return acceptsStream((InputStream) source, options);
    }

    @Override
    public s_2 b(Object source, int width, int height,
                 e options)
            throws IOException {
        return decodeSvg((InputStream) source, width, height, options);
    }

    /**
     * Accepts every stream, so this decoder is tried for any InputStream that is being loaded as
     * SVG.
     */
    public boolean acceptsStream(InputStream source, e options) {
        return true;
    }

    public s_2 decodeSvg(InputStream source, int width, int height,
                         e options)
            throws IOException {
        // Parse errors are wrapped in IOException, because that is the only checked exception the
        // decode method declares.
        try {
            final SVG svg = SVG.k(source);
            return new i0.b_2(svg);
        } catch (SVGParseException e) {
            throw new IOException("Cannot load SVG from stream", e);
        }
    }
}
