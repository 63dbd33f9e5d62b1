/*
 * Decodes any InputStream Glide offers into an AndroidSVG document wrapped as a Glide resource.
 * handles accepts every stream, and the requested width, height and options are ignored, so sizing
 * is left to the transcoder. Parse errors become IOExceptions, the failure type decode declares.
 */
package app.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgStreamDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object source, Options options) {
        return acceptsStream((InputStream) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height,
                 Options options)
            throws IOException {
        return decodeSvg((InputStream) source, width, height, options);
    }

    public boolean acceptsStream(InputStream source, Options options) {
        // Returns true without reading the stream, so this decoder claims every InputStream
        // source.
        return true;
    }

    public Resource decodeSvg(InputStream source, int width, int height,
                         Options options)
            throws IOException {
        try {
            final SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource(svg);
        } catch (SVGParseException e) {
            // Keeps the parse error as the cause.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }
}
