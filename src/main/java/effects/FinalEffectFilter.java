package effects;

import android.content.Context;

import app.beauty.BlendFilter;

/** The AI camera's output pass: blends the frame towards its blur on flat skin (the beauty blend). */
public class FinalEffectFilter extends BlendFilter {

    public FinalEffectFilter(Context context) {
        super(context);
    }
}
