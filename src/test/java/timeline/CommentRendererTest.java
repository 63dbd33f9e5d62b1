package timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.melsanor.view.timeline.PreviewTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;

import timeline.scatter.CommentPoint;

/** A homework's comment icons on the timeline: the record's seed puts them in the same places on every drawing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CommentRendererTest {

    @Test
    public void theSameSeedPlacesTheIconsInTheSameSpots() {
        PreviewTimeline timeline = new PreviewTimeline(RuntimeEnvironment.getApplication());
        ArrayList<Object> first = new ArrayList<>();
        ArrayList<Object> again = new ArrayList<>();
        CommentRenderer renderer = new CommentRenderer(timeline);
        renderer.random.setSeed("1765260000");
        renderer.generatePoints(renderer.random, first, 100f, 50f, 10f, 40f, 12f, false, 4);
        CommentRenderer redraw = new CommentRenderer(timeline);
        redraw.random.setSeed("1765260000");
        redraw.generatePoints(redraw.random, again, 100f, 50f, 10f, 40f, 12f, false, 4);

        assertEquals(4, first.size());
        for (int i = 0; i < first.size(); i++) {
            assertEquals(((CommentPoint) first.get(i)).x, ((CommentPoint) again.get(i)).x, 0f);
            assertEquals(((CommentPoint) first.get(i)).y, ((CommentPoint) again.get(i)).y, 0f);
        }
        // The first icon sits on the given line; the others spread over the band below minY.
        assertEquals(12f, ((CommentPoint) first.get(0)).y, 0f);
    }

    @Test
    public void theIconsOfOneBandTakeDifferentSpots() {
        PreviewTimeline timeline = new PreviewTimeline(RuntimeEnvironment.getApplication());
        ArrayList<Object> points = new ArrayList<>();
        CommentRenderer renderer = new CommentRenderer(timeline);
        // This seed draws slot 36 twice among the first five icons.
        renderer.random.setSeed("1765260003");
        renderer.generatePoints(renderer.random, points, 100f, 50f, 10f, 40f, null, false, 5);

        HashSet<Float> xs = new HashSet<>();
        for (Object point : points) {
            xs.add(((CommentPoint) point).x);
        }
        assertEquals(5, xs.size());
    }

    @Test
    public void aCrowdedBandStillGetsAllItsIcons() {
        PreviewTimeline timeline = new PreviewTimeline(RuntimeEnvironment.getApplication());
        ArrayList<Object> points = new ArrayList<>();
        CommentRenderer renderer = new CommentRenderer(timeline);
        renderer.random.setSeed("1765260000");
        renderer.generatePoints(renderer.random, points, 100f, 50f, 10f, 40f, null, false, 200);

        assertEquals(200, points.size());
    }

    @Test
    public void everyIconStaysInItsColumnAndBand() {
        PreviewTimeline timeline = new PreviewTimeline(RuntimeEnvironment.getApplication());
        ArrayList<Object> points = new ArrayList<>();
        CommentRenderer renderer = new CommentRenderer(timeline);
        // This seed's first draw for x is negative.
        renderer.random.setSeed("1765260000");
        renderer.generatePoints(renderer.random, points, 100f, 50f, 10f, 40f, null, false, 4);

        for (Object point : points) {
            CommentPoint p = (CommentPoint) point;
            assertTrue(p.x >= 100f && p.x < 150f && p.y >= 10f && p.y <= 50f);
        }
    }
}
