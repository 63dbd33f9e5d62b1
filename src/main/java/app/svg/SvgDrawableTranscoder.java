package app.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class SvgDrawableTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource toTranscode,
                 com.bumptech.glide.load.Options options) {
        SVG svg = (SVG) toTranscode.get();
        // The bitmap size comes from two SVG values cast to int (24.7 becomes 24), taken from the
        // viewBox when the document gives no size, and at least one pixel; the requested
        // width and height are not used.
        float width = svg.getDocumentWidth();
        float height = svg.getDocumentHeight();
        RectF viewBox = svg.getDocumentViewBox();
        if ((width <= 0 || height <= 0) && viewBox != null) {
            width = viewBox.width();
            height = viewBox.height();
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int) width),
                Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        svg.renderToCanvas(canvas);
        BitmapDrawable result = new BitmapDrawable(bmp);
        return new SimpleResource(result);
    }
}
