package effects;

import android.content.Context;

import app.beauty.HighPassFilter;

/** First pass of the AI camera's mixed group: the frame's detail (its high-pass against the blur). */
public class LeadingEffectFilter extends HighPassFilter {

    public LeadingEffectFilter(Context context) {
        super(context);
    }
}
