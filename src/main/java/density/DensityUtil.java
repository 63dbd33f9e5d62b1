package density;

import android.content.Context;

import androidx.annotation.ColorRes;

/**
 * What the AI feedback template tags are drawn with. getStrokeWidth gives the colour resource
 * the tag's stroked background ripples with (createRippleDrawable's type argument).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    @ColorRes
    public static int getStrokeWidth(Context context) {
        return com.melsanor.support.ui.R.color.Grey2;
    }
}
