package app.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.s_2;
import com.caverock.androidsvg.SVG;

import n0.e;

public class SvgDrawableTranscoder implements e {
    @Override
    public s_2 a(s_2 toTranscode,
                 c0.e options) {
        SVG svg = (SVG) toTranscode.get();
        // The bitmap size comes from two SVG values cast to int (24.7 becomes 24); the requested
        // width and height are not used.
        Bitmap bmp = Bitmap.createBitmap((int) svg.g(),
                (int) svg.f(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        svg.q(canvas);
        BitmapDrawable result = new BitmapDrawable(bmp);
        return new i0.b_2(result);
    }
}
