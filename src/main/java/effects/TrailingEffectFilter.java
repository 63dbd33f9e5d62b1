package effects;

import android.content.Context;

import app.filter.base.BaseFilter;

/** Last pass of the AI camera's mixed group: draws the blurred detail as it is (the base's copy shaders). */
public class TrailingEffectFilter extends BaseFilter {

    public TrailingEffectFilter(Context context) {
        super(context);
    }
}
