package effects;

import android.content.Context;

/**
 * One pass of the AI camera's separable blur (app.filter's gaussian pass) along a fixed step:
 * xStep/yStep texels per tap across and down, so (3, 0) blurs across and (0, 3) down. level and
 * radius are the pass's settings as the camera's pipeline gives them.
 */
public class DirectionalFilter extends app.filter.DirectionalFilter {

    public final int level;
    public final int radius;
    public final float xStep;
    public final float yStep;

    public DirectionalFilter(Context context, int level, int radius, float xStep, float yStep) {
        super(context);
        this.level = level;
        this.radius = radius;
        this.xStep = xStep;
        this.yStep = yStep;
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        texelOffset[0] = width > 0 ? xStep / width : 0f;
        texelOffset[1] = height > 0 ? yStep / height : 0f;
    }
}
