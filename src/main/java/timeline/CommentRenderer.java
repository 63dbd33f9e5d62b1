/*
 * Scatters attitude icons for homework comment statistics across a preview timeline and caches
 * them as a recorded Picture. draw() starts a background thread when no picture exists yet or the
 * statistics object has changed. That thread runs recordPicture(), which gets icon positions for
 * each comment record in up to five vertical bands from generatePoints() and draws them into the
 * picture. Once recording ends, the view is invalidated through its Handler so that the next
 * draw() paints the new picture. The statistics, picture and recording fields are shared between
 * the UI thread and the recording thread.
 */
package timeline;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;

import com.melsanor.model.HomeworkCommentItem;
import com.melsanor.model.HomeworkCommentStatistics;
import com.melsanor.view.timeline.BaseTimeline;
import com.melsanor.view.timeline.PreviewTimeline;

import app.util.screen.DensityUtils;
import timeline.scatter.CommentPoint;
import timeline.scatter.SeededRandom;

import java.util.ArrayList;
import java.util.List;

public class CommentRenderer extends AttitudeIconLayer {
    /**
     * Set at the end of recordPicture() and painted by draw(); it is null until the first
     * recording ends.
     */
    public Picture picture;
    /**
     * The statistics that the current or last recording was made from; recordPicture() reads its
     * max levels from here.
     */
    public HomeworkCommentStatistics statistics;
    /**
     * Reused for every band: recordPicture() reseeds it from the record before each call to
     * generatePoints().
     */
    public final SeededRandom random = new SeededRandom();
    /**
     * True from the start of a recording until its thread finishes; it is volatile so the UI
     * thread sees the worker's reset.
     */
    private volatile boolean recording;

    public CommentRenderer(BaseTimeline timeline) {
        super(timeline);
    }

    @Override
    public void draw(final Canvas canvas) {
        final PreviewTimeline preview = (PreviewTimeline) timeline;
        final HomeworkCommentStatistics data = preview.getData();
        // Without data nothing is drawn, not even a picture cached earlier.
        if (data == null) return;
        final List comments = data.list;
        if (comments == null) return;
        // When no recording is running, re-records only when nothing is cached yet or getData()
        // returns a different object; the check is by identity, so changing the same statistics
        // object in place does not trigger a re-record.
        if (!recording && ((picture == null) || (data != statistics))) {
            // Set on the calling thread before the worker starts, so draw() calls made during the
            // recording don't start a second thread.
            recording = true;
            // This must be assigned before the thread starts, because recordPicture() reads
            // this.statistics and not the list it is passed.
            statistics = data;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recordPicture(comments);
                    // Cleared before the redraw is posted, so that redraw can start a new
                    // recording if getData() changed in the meantime.
                    recording = false;
                    // A view that is not attached has no Handler; in that case no redraw is
                    // requested, and the new picture only shows on a later draw.
                    final Handler handler = preview.getHandler();
                    if (handler != null) handler.post(new Runnable() {
                        @Override
                        public void run() {
                            preview.postInvalidate();
                        }
                    });
                }
            }).start();
        }
        // During a re-record the previous picture keeps being drawn until it is replaced.
        if (picture != null) {
            canvas.drawPicture(picture);
        }
    }

    /**
     * Appends amount points to points. Each point gets a column slot and a row slot out of 50,
     * drawn from random and moved off earlier slots of this call by nextFreeSlot(). The x value is
     * x + slot * width / 50, so with x 10 and width 100, slot 25 gives 35. The y value is placed
     * inside [minY, minY + height] and is flipped when hasLine is true. When fixedPoint is not
     * null, the first point takes it as y.
     */
    public final void generatePoints(SeededRandom random, ArrayList points,
                                float x, float width,
                                float minY, float height,
                                Float fixedPoint, boolean hasLine, int amount) {
        int numberOfSlices = 50;
        ArrayList vs = new ArrayList();
        ArrayList hs = new ArrayList();
        CommentPoint point = null;
        for (int i = 0; i < amount; i ++) {
            point = new CommentPoint();

            long v = random.nextLong();
            long h = random.nextLong();
            // The % keeps the sign of the drawn long, so a negative draw is moved up by one turn
            // of slices: every slot is from 0 to 49.
            long randomPointChoiceV = (v % numberOfSlices + numberOfSlices) % numberOfSlices;
            long randomPointChoiceH = (h % numberOfSlices + numberOfSlices) % numberOfSlices;
            long lastChoiceV = randomPointChoiceV;
            long lastChoiceH = randomPointChoiceH;
            // Steps of 5 keep a slot within its remainder class modulo 5. Once all ten slots of
            // that class are taken, the drawn slot is returned again and positions repeat.
            randomPointChoiceV = nextFreeSlot(vs, randomPointChoiceV, lastChoiceV);
            randomPointChoiceH = nextFreeSlot(hs, randomPointChoiceH, lastChoiceH);
            vs.add(randomPointChoiceV);
            hs.add(randomPointChoiceH);

            point.x = x + randomPointChoiceV * width / numberOfSlices;

            if ((fixedPoint == null) || (i > 0)) {
                float unitY = randomPointChoiceH * 1.0f / numberOfSlices;
                // With slot 10 and hasLine false, unitY is 0.2 and y is minY + 0.2 * height; with
                // hasLine true, y is minY + 0.8 * height.
                point.y = minY + (hasLine ? (1 - unitY) * height : unitY * height);
            } else {
                point.y = fixedPoint;
            }

            points.add(point);
        }
    }

    /**
     * Steps by 5 modulo 50 until a slot not in slots is found. If the walk returns to firstSlot,
     * it returns firstSlot even when that slot is taken. For example, 47 tries 2, 7 and so on up
     * to 42, then stops at 47. A walk from a negative slot stops where it would wrap past 49.
     */
    public final long nextFreeSlot(List slots, long slot, long firstSlot) {
        if (slots.contains(slot)) {
            long nextSlot = (slot + 5) % 50;
            if (nextSlot == firstSlot || (firstSlot < 0 && nextSlot < slot)) return firstSlot;
            return nextFreeSlot(slots, nextSlot, firstSlot);
        } else {
            return slot;
        }
    }

    /**
     * Records the attitude icons of all comments into {@link #picture}.
     */
    public final void recordPicture(List comments) {
        // picture is replaced only after recording ends, so draw() never sees it while recording
        // is still in progress.
        Picture picture = new Picture();
        // Records at the view's measured size; every drawAttitudeIcon() call below draws into this
        // recording canvas and not onto the screen.
        Canvas canvas = picture.beginRecording(timeline.getMeasuredWidth(), timeline.getMeasuredHeight());
        SeededRandom random = this.random;
        ArrayList goodsList = new ArrayList();
        ArrayList improveList = new ArrayList();
        ArrayList goodsCommentList = new ArrayList();
        ArrayList improveCommentList = new ArrayList();
        ArrayList normalCommentList = new ArrayList();
        HomeworkCommentStatistics statistics = this.statistics;

        // Each band's height is a record's level divided by one of these two maximums.
        int praiseBadgeAmount = statistics.max_praise_level;
        int commentBadgeAmount = statistics.max_comment_level;
        float centerHeight = timeline.getCenterHeight();
        float queHeight = timeline.getTimelineFillBarTop();
        float greenHeight = timeline.getTimelineFillBarBottom();
        float badgeRadius = timeline.getAttitudeRadius();
        int padding = DensityUtils.dpToPx(timeline.getContext(), 2.0F);
        int canvasWidth = timeline.getWidth();
        int size = comments.size();
        float badgeWidth = badgeRadius * 2;
        // Here maxHeight holds the horizontal span, which is the view width less one badge
        // diameter; inside the loop it is reused for the vertical span.
        float maxHeight = canvasWidth - badgeWidth;
        // Each record gets a column rate pixels wide starting at cx. With width 420, radius 10 and
        // 4 records, rate is 100 and record 2 starts at cx 210.
        float rate = maxHeight * 1.0f / size;
        for (int i = 0; i < size; i ++) {
            // The lists are shared across records, so they are emptied first.
            goodsList.clear();
            improveList.clear();
            goodsCommentList.clear();
            improveCommentList.clear();
            normalCommentList.clear();

            HomeworkCommentItem record = (HomeworkCommentItem) comments.get(i);
            // A skipped null record still keeps its column, so the columns of later records do not
            // shift.
            if (record == null) continue;
            float cx = badgeRadius + i * rate;

            int goodsBadge = record.goods_level;
            // From here on, maxHeight is the room above the fill bar top, less one badge diameter
            // and the padding.
            maxHeight = queHeight - badgeWidth - padding;
            if (goodsBadge > 0) {
                float y1 = 1.0f * goodsBadge / praiseBadgeAmount;
                float h1 = y1 * maxHeight;
                // The band ends one radius above the fill bar top and grows upward with the level.
                // With queHeight 200, radius 10, padding 4 and level 2 of 4, maxHeight is 176 and
                // h1 is 88. The points then fall between y 102 and just under 190, and the first
                // is fixed at 102.
                float baseY1 = queHeight - h1 - badgeRadius;
                // Reseeding before each band makes that band's draws start from the record's own
                // seed, whatever the other bands drew before.
                random.setSeed(record.goods_random_seed);
                generatePoints(random, goodsList, cx, rate, baseY1, h1, baseY1, false, goodsBadge);
            }

            int goodsCommentBadge = record.goods_comment_level;
            if (goodsCommentBadge > 0) {
                float y3 = 1.0f * goodsCommentBadge / commentBadgeAmount;
                float h3 = y3 * maxHeight;
                float baseY3 = queHeight - h3 - badgeRadius;
                random.setSeed(record.goods_comment_random_seed);
                generatePoints(random, goodsCommentList, cx, rate, baseY3, h3, baseY3, false, goodsCommentBadge);
            }

            int normalCommentBadge = record.normal_comment_level;
            if (normalCommentBadge > 0) {
                // The band starts one radius below the fill bar top and reaches equally far past
                // centerHeight, so it is centred on centerHeight; no first point is fixed.
                float h4 = (centerHeight - queHeight - badgeRadius) * 2;
                float baseY4 = queHeight + badgeRadius;
                random.setSeed(record.normal_comment_random_seed);
                generatePoints(random, normalCommentList, cx, rate, baseY4, h4, null, false, normalCommentBadge);
            }

            int improveCommentBadge = record.improve_comment_level;
            if (improveCommentBadge > 0) {
                float y5 = 1.0f * improveCommentBadge / commentBadgeAmount;
                float h5 = y5 * maxHeight;
                // Improvement bands hang from one radius below the fill bar bottom, and the first
                // point is fixed at the band's lower end, baseY + h.
                float baseY5 = greenHeight + badgeRadius;
                random.setSeed(record.improve_comment_random_seed);
                generatePoints(random, improveCommentList, cx, rate, baseY5, h5, baseY5 + h5, false, improveCommentBadge);
            }

            int improveBadge = record.improve_level;
            if (improveBadge > 0) {
                float y6 = 1.0f * improveBadge / praiseBadgeAmount;
                float h6 = y6 * maxHeight;
                float baseY6 = greenHeight + badgeRadius;
                random.setSeed(record.improve_random_seed);
                generatePoints(random, improveList, cx, rate, baseY6, h6, baseY6 + h6, false, improveBadge);
            }

            // Normal comment icons are drawn first, so the praise and improvement icons drawn
            // after them lie on top.
            int normal = normalCommentList.size();
            for (int ii = 0; ii < normal; ii ++) {
                CommentPoint p = (CommentPoint) normalCommentList.get(ii);
                drawAttitudeIcon(canvas, 3, p.x, p.y, false);
            }

            // While both lists still hold points, a praise icon and a praise comment icon are
            // drawn in turn, each taken from the front of its list. The two loops after this one
            // draw whatever is left of the longer list.
            int multiV = Math.min(goodsList.size(), goodsCommentList.size());
            for (int ii = 0; ii < multiV; ii ++) {
                if (!goodsList.isEmpty()) {
                    CommentPoint p = (CommentPoint) goodsList.remove(0);
                    int v = 1;
                    drawAttitudeIcon(canvas, v, p.x, p.y, false);
                }
                if (!goodsCommentList.isEmpty()) {
                    CommentPoint p = (CommentPoint) goodsCommentList.remove(0);
                    drawAttitudeIcon(canvas, 3, p.x, p.y, false);
                }
            }
            int gl = goodsList.size();
            for (int ii = 0; ii < gl; ii ++) {
                CommentPoint p = (CommentPoint) goodsList.get(ii);
                int v = 1;
                drawAttitudeIcon(canvas, v, p.x, p.y, false);
            }
            int gcl = goodsCommentList.size();
            for (int ii = 0; ii < gcl; ii ++) {
                CommentPoint p = (CommentPoint) goodsCommentList.get(ii);
                drawAttitudeIcon(canvas, 3, p.x, p.y, false);
            }

            // The same alternation is used for the improvement band and its comments.
            int multiH = Math.min(improveList.size(), improveCommentList.size());
            for (int ii = 0; ii < multiH; ii ++) {
                if (!improveList.isEmpty()) {
                    CommentPoint p = (CommentPoint) improveList.remove(0);
                    int v = 2;
                    drawAttitudeIcon(canvas, v, p.x, p.y, false);
                }
                if (!improveCommentList.isEmpty()) {
                    CommentPoint p = (CommentPoint) improveCommentList.remove(0);
                    drawAttitudeIcon(canvas, 3, p.x, p.y, false);
                }
            }
            int il = improveList.size();
            for (int ii = 0; ii < il; ii ++) {
                CommentPoint p = (CommentPoint) improveList.get(ii);
                int v = 2;
                drawAttitudeIcon(canvas, v, p.x, p.y, false);
            }
            int icl = improveCommentList.size();
            for (int ii = 0; ii < icl; ii ++) {
                CommentPoint p = (CommentPoint) improveCommentList.get(ii);
                drawAttitudeIcon(canvas, 3, p.x, p.y, false);
            }
        }
        picture.endRecording();
        this.picture = picture;
    }

}
