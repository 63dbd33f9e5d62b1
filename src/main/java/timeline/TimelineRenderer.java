/*
 * Base for layers painted onto a timeline view; each subclass draws its layer in draw(Canvas).
 */
package timeline;

import android.graphics.Canvas;

import com.melsanor.view.timeline.BaseTimeline;

public abstract class TimelineRenderer {
    public final BaseTimeline timeline;

    public TimelineRenderer(BaseTimeline timeline) {
        this.timeline = timeline;
    }

    public abstract void draw(Canvas canvas);

}
