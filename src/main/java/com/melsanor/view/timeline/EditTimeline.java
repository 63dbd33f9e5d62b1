/*
 * Editable right-to-left timeline of attitudes kept ordered by timestamp. It shows a window of at
 * most 120 s whose left edge is movePosition. Playback updates scroll that window unless the user
 * is dragging or a fling started within the hold delay. Inserts, updates and removals edit the
 * attitude list and record the item in changedAttitudes with operation 1 (added or updated) or 2
 * (deleted). Each then redraws and, unless told to skip, writes to AttitudeDbHelper. applyChanges
 * replays such a list without saving. The highlighted attitude feeds the select listener, the
 * fling handler and the overlay drawing.
 */
package com.melsanor.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.dao.Attitude;
import com.melsanor.dao.AttitudeDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.screen.DensityUtils;

import timeline.AttitudeLayer;

import app.timeline.touch.EditTimelineFlingHandler;

public class EditTimeline extends BaseTimeline implements EditTimelineFlingHandler.FlingListener {

    /**
     * Seconds shown across the full width; min(120, duration) once setDuration runs.
     */
    public float visibleDuration;
    public List<Attitude> attitudes;
    /**
     * One entry per changed attitude; its operation field says whether it is a pending add or
     * update (1) or a deletion (2).
     */
    public List<Attitude> changedAttitudes;
    public Attitude highlight;

    /**
     * vertical offset from the center for praise and criticism attitudes
     */
    public float typeOffset;
    /**
     * vertical offset from the center for rating and voice attitudes
     */
    public float ratingOffset;
    public EditTimelineFlingHandler gestureHelper;
    public AttitudeSelectListener selectListener;
    /**
     * time in ms after a fling start during which play position updates don't move the timeline
     */
    public int holdDelayMs;
    /**
     * Set when a fling starts; setPlayPosition waits holdDelayMs past it before following playback
     * again.
     */
    public long lastTouchTime;
    public long lastInvalidateTime;

    /**
     * extra touch padding around an attitude, in pixels
     */
    public float hitPadding;

    public EditTimeline(Context context) {
        super(context);
    }

    public EditTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds the highlight by equals; does nothing when nothing is highlighted or it is the last
     * entry.
     */
    public void selectNext() {
        if (hasNext()) {
            setHighlight(attitudes.get(attitudes.indexOf(highlight) + 1));
        }
    }

    public void selectPrevious() {
        if (hasPrevious()) {
            setHighlight(attitudes.get(attitudes.indexOf(highlight) - 1));
        }
    }

    public void resetHoldDelay() {
        holdDelayMs = 0;
    }

    /**
     * Unlike setPlayPosition, this ignores dragging and the hold delay and only throttles to one
     * redraw per 20 ms.
     */
    public void refreshPlayPosition() {
        long now = System.currentTimeMillis();
        if (now - lastInvalidateTime >= 20) {
            lastInvalidateTime = now;
            movePosition = playPosition;
            postInvalidate();
        }
    }


    /**
     * The list keeps its own instance: fields are copied into the stored equal entry, while the
     * passed object is what lands in changedAttitudes.
     */
    public final void updateAttitude(@NonNull Attitude attitude, boolean syncLocalOnly) {
        if (attitudes == null || !attitudes.contains(attitude)) {
            return;
        }
        holdDelayMs = 0;
        final int index = attitudes.indexOf(attitude);
        final Attitude origin = attitudes.get(index);
        //新录制的语音不一样，需要删除之前录制的，并删除本地缓存的文件
        if (origin.type == 4 && attitude.type == 4
                && !TextUtils.isEmpty(origin.voiceLocalPath)
                && !origin.voiceLocalPath.equals(attitude.voiceLocalPath)) {
            deleteVoiceFile(origin);
        }

        // Re-sorts only when the vote state changed and the list also holds an attitude at the
        // same timestamp built with type 3 when the category is 1, or type 1 otherwise.
        boolean sort = origin.getVoteState() != attitude.getVoteState()
                && attitudes.contains(new Attitude(attitude.homeworkId,
                (attitude.getTypeCategory() == 1) ? 3 : 1,
                attitude.timestamp));
        origin.copy(attitude);
        if (sort) {
            Collections.sort(attitudes);
        }
        // Any earlier entry equal to this one is dropped first, so the change list holds at most
        // one entry for it, now at the end.
        attitude.operation = 1;
        final int changedIndex = changedAttitudes.indexOf(attitude);
        if (changedIndex != -1) {
            changedAttitudes.remove(changedIndex);
        }
        changedAttitudes.add(attitude);
        postInvalidate();

        if (!syncLocalOnly) {
            //save to db
            AttitudeDbHelper.save(attitude);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void computeScroll() {
        // Called by the framework during drawing; advances any running fling animation.
        gestureHelper.animateFling();
    }

    @Override
    public void drawOverlay(@NonNull Canvas canvas) {
        if (highlight != null) {
            // Safe to cast because initView always installs an AttitudeLayer.
            final AttitudeLayer renderer = (AttitudeLayer) drawer;
            renderer.drawAttitudeAt(canvas, highlight);
        }
    }

    /**
     * @see #changedAttitudes
     */
    public List<Attitude> getChangedData() {
        return changedAttitudes;
    }

    public List<Attitude> getData() {
        return attitudes;
    }

    public Attitude getHighlight() {
        return highlight;
    }

    @Override
    public float getStartTime() {
        // The window runs from this start time at the right edge to movePosition at the left.
        // Example: movePosition 200 with a 120 s window shows 80 s at the right edge.
        return movePosition - visibleDuration;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        attitudes = new ArrayList<>();
        drawer = new AttitudeLayer(this);
        rightToLeft = true;
        hitPadding = DensityUtils.dpToPx(context, 16f);
        changedAttitudes = new ArrayList<>();

        // Default window until setDuration narrows it for short media.
        visibleDuration = 120f;

        gestureHelper = new EditTimelineFlingHandler(this);
        gestureHelper.setFlingListener(this);
    }

    @Override
    public void updateWidthPerSecond() {
        // Scale comes from the visible window, not the full duration. Example: width 600 and 120 s
        // visible gives 5 px/s. It is skipped until a duration is set.
        if (duration != 0) {
            widthPerSecond = (float) getMeasuredWidth() / visibleDuration;
        }
    }

    public final void deleteVoiceFile(Attitude attitude) {
        if (attitude != null) {
            String path = attitude.voiceLocalPath;
            if (!TextUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        // The delete result is ignored, and any exception is only printed, so a
                        // missing or locked file does not stop the caller.
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Operation 1 entries are inserted or updated; any other value is treated as a removal.
     * Neither path writes to the database.
     */
    public void applyChanges(List<Attitude> other) {
        if (other == null || other.isEmpty()) {
            return;
        }
        for (Attitude attitude : other) {
            if (attitude.operation == 1) {
                insertOrUpdate(attitude, true);
            } else {
                removeAttitude(attitude, true);
            }
        }
    }

    /**
     * @param skipSave whether to skip saving to the database
     */
    public void insertOrUpdate(Attitude attitude, boolean skipSave) {
        if (attitudes == null || attitude == null) {
            return;
        }
        final int seconds = attitude.timestamp;

        final int oldIndex = attitudes.indexOf(attitude);
        if (oldIndex == -1) {
            for (int i = 0; i < attitudes.size(); i++) {
                Attitude std = attitudes.get(i);
                final int stdSeconds = std.timestamp;
                if (stdSeconds == seconds) {
                    // A tie is decided only against the first entry at the same second. The new
                    // item goes after it when its serial number is equal or higher. Example:
                    // timestamps [5, 10, 20] with a new 10 of higher serial inserts at index 2.
                    final int insertIndex = attitude.getSerialNumber() >= std.getSerialNumber() ? i + 1 : i;
                    insertAt(attitude, insertIndex, skipSave);
                    return;
                } else if (stdSeconds > seconds) {
                    insertAt(attitude, i, skipSave);
                    return;
                }
            }
            // Reached when every existing entry is earlier, or the list is empty.
            insertAt(attitude, attitudes.size(), skipSave);
        } else {
            // An equal attitude already exists, so this becomes an in-place update; skipSave maps
            // onto syncLocalOnly.
            updateAttitude(attitude, skipSave);
        }
    }

    /**
     * we could only insert into index depending on time strictly ascending
     */
    public final void insertAt(Attitude attitude, int index, boolean skipSave) {
        // Clearing the hold lets playback resume scrolling the view immediately after an edit.
        holdDelayMs = 0;

        attitudes.add(index, attitude);
        attitude.operation = 1;
        changedAttitudes.add(attitude);
        postInvalidate();

        if (!skipSave) {
            //save to db
            AttitudeDbHelper.save(attitude);
        }
    }

    /**
     * isSynchronize true skips both the database write and the redraw. The voice file is deleted
     * in every case where the item was in the list.
     */
    public void removeAttitude(Attitude attitude, boolean isSynchronize) {
        if (attitudes.remove(attitude)) {
            final int index = changedAttitudes.indexOf(attitude);
            // a pending addition is simply dropped
            if (index != -1 && changedAttitudes.get(index).operation == 1) {
                // A change that was still pending is dropped from both the change list and the
                // database, leaving no trace.
                changedAttitudes.remove(attitude);
                if (!isSynchronize) {
                    AttitudeDbHelper.delete(attitude);
                }
            } else /*otherwise recorded as a deletion*/ {
                // Kept through save rather than delete, so the database row carries operation 2.
                attitude.operation = 2;
                changedAttitudes.add(attitude);
                if (!isSynchronize) {
                    AttitudeDbHelper.save(attitude);
                }
            }
            if (!isSynchronize) {
                postInvalidate();
            }

            //删除录音的语音文件
            deleteVoiceFile(attitude);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateWidthPerSecond();

        final float h = getMeasuredHeight();
        // Example: height 200 puts praise and criticism 40 px from center, and rating and voice 76
        // px from center.
        typeOffset = h * 0.2f;
        ratingOffset = h * 0.38f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs the default handling, but the return value comes only from the gesture handler.
        super.onTouchEvent(event);
        if (gestureHelper != null && attitudes != null) {
            return gestureHelper.onTouch(this, event);
        }
        return false;
    }

    /**
     * need highlight
     *
     * @see #setHighlight(Attitude)
     */
    public void removeHighlighted() {
        // With nothing highlighted, the removal finds nothing and only the cleared selection is
        // reported.
        removeAttitude(highlight, false);
        setHighlight(null);
    }

    /******************数字点赞，数字点踩**********************/

    /**
     * likes count increase by one.
     */
    public boolean addPositive(String id) {
        return insertAttitude(true, id);
    }

    public final boolean insertAttitude(boolean positive, String id) {
        if (attitudes == null) {
            return false;
        }
        // Example: playPosition 60.2 with duration 59.5 truncates to 60, then clamps to 59.
        int seconds = (int) playPosition;
        if (seconds > duration) {
            //duration is float type and seconds maybe larger than duration
            seconds = (int) duration;
        }
        // Type 1 for positive and 2 for negative. An equal attitude already in the list makes this
        // return false with no change.
        final Attitude attitude = new Attitude(id, positive ? 1 : 2, seconds);
        final int index = attitudes.indexOf(attitude);
        if (index != -1) {
            return false;
        }

        for (int i = 0; i < attitudes.size(); i++) {
            Attitude std = attitudes.get(i);
            final int stdSeconds = std.timestamp;
            if (stdSeconds == seconds) {
                final int insertIndex = attitude.getSerialNumber() >= std.getSerialNumber() ? i + 1 : i;
                insertAt(attitude, insertIndex, false);
                return true;
            } else if (stdSeconds > seconds) {
                insertAt(attitude, i, false);
                return true;
            }
        }

        insertAt(attitude, attitudes.size(), false);
        return true;
    }

    public boolean addNegative(String id) {
        return insertAttitude(false, id);
    }

    /**
     * 找到或创建一个与当前时间点相匹配的赞/踩.
     */
    public Attitude findOrCreateAttitude(String id) {
        int seconds = (int) playPosition;
        if (seconds > duration) {
            //duration is float type and seconds maybe larger than duration
            seconds = (int) duration;
        }
        if (attitudes != null) {
            // Only a type-3 attitude at the current truncated second is reused. Otherwise a new
            // one is built and returned without being added to the list.
            final int index = attitudes.indexOf(new Attitude(id, 3, seconds));
            if (index != -1) {
                return attitudes.get(index);
            }
        }

        final Attitude attitude = new Attitude(id);
        attitude.timestamp = seconds;
        return attitude;
    }

    @Override
    public void onFlingEnd(boolean performed) {
        if (performed) {
            // Only a performed fling clears the hold; otherwise the 3 s delay from onFlingStart
            // keeps running.
            holdDelayMs = 0;
        }
    }

    @Override
    public void onFlingStart() {
        // For the next 3000 ms, setPlayPosition does not scroll the view.
        holdDelayMs = 3000;
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Null, or a type outside 1 to 4, returns 0, the top edge of the view.
     */
    public float yPositionOf(@Nullable Attitude attitude) {
        if (attitude != null) {
            final int type = attitude.type;
            switch (type) {

                case 1: {
                    return centerHeight - typeOffset;
                }
                case 2: {
                    return centerHeight + typeOffset;
                }
                case 3:
                case 4: {
                    final Boolean isPositive = attitude.isPraise;
                    if (isPositive == null) {
                        return centerHeight;
                    }
                    if (isPositive) {
                        return centerHeight - ratingOffset;
                    } else {
                        return centerHeight + ratingOffset;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The passed list is filtered in place and then kept as the backing list, so the caller shares
     * it. Pending changes are discarded; the highlight is left as is.
     */
    public void setData(@Nullable List<Attitude> attitudes) {
        if (attitudes == null) {
            attitudes = new ArrayList<>();
        }
        List<Attitude> newAttitudes = new ArrayList<>();
        for (Attitude attitude : attitudes) {
            switch (attitude.type) {
                case 1:
                case 2:
                case 4:
                case 3:
                    newAttitudes.add(attitude);
                    break;
            }
        }
        attitudes.clear();
        attitudes.addAll(newAttitudes);
        this.attitudes = attitudes;

        changedAttitudes.clear();
        postInvalidate();

    }

    @Override
    public void setDuration(float duration) {
        // Must run before the super call, because that call recomputes the scale from
        // visibleDuration. Example: a 45 s duration fits entirely in the width.
        visibleDuration = Math.min(120f, duration);
        super.setDuration(duration);
    }

    public void setOnAttitudeSelectChangeListener(AttitudeSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void setPlayPosition(float second) {
        super.setPlayPosition(second);
        // Playback only moves the view when not dragging, past the fling hold, and at most once
        // per 16 ms; playPosition is stored regardless.
        if (!gestureHelper.isDragging()) {
            long now = System.currentTimeMillis();
            if ((now - lastTouchTime) >= holdDelayMs && (now - lastInvalidateTime) > 16) {
                lastInvalidateTime = now;
                movePosition = second;
                postInvalidate();
            }
        }
    }

    /**
     * @return first attitude nearest to touch point in vision. Null if not find.
     */
    @Nullable
    public Attitude findAttitudeAt(float x, float y) {
        final float scaledX;
        if (rightToLeft) {
            // Turns touch x into pixels from time 0. Example: width 600, 5 px/s, start 80 s maps
            // x=600 to 400 px (80 s) and x=0 to 1000 px (200 s).
            scaledX = getMeasuredWidth() + getStartTime() * widthPerSecond - x;
        } else {
            scaledX = getStartTime() * widthPerSecond + x;
        }
        Attitude ret = null;
        float minDistance = Integer.MAX_VALUE;
        for (int i = 0, size = attitudes.size(); i < size; i++) {
            final Attitude attitude = attitudes.get(i);

            final float radius = getAttitudeRadius();

            final float attitudeY = yPositionOf(attitude);
            final float top = attitudeY - radius - hitPadding;
            final float bottom = attitudeY + radius + hitPadding;

            // Checks the vertical band first, since attitudes of different types sit at different
            // heights.
            if (top > y || bottom < y) {
                continue;
            }

            final float attitudeX = attitude.timestamp * widthPerSecond;
            final float left = attitudeX - radius - hitPadding;
            final float right = attitudeX + radius + hitPadding;

            // The list is ascending in time, so once an entry starts beyond the touch every later
            // one does too, and the loop stops.
            if (rightToLeft) {
                if (right < scaledX) {
                    continue;
                } else if (left > scaledX) {
                    break;
                }
            } else {
                if (right < scaledX) {
                    continue;
                } else if (left > scaledX) {
                    break;
                }
            }

            // Among entries whose padded box holds the touch, the one nearest to its center wins;
            // ties keep the earlier entry.
            final float d = (float) Math.hypot(attitudeX - scaledX, attitudeY - y);
            if (d < minDistance) {
                minDistance = d;
                ret = attitude;
            }
        }
        return ret;
    }

    public boolean hasChanges() {
        return changedAttitudes != null && !changedAttitudes.isEmpty();
    }

    public boolean hasNext() {
        final int index = attitudes.indexOf(highlight);
        return index != -1 && index + 1 < attitudes.size();
    }

    public boolean hasPrevious() {
        final int index = attitudes.indexOf(highlight);
        return (index != -1) && (index - 1) >= 0;
    }

    public boolean isEmpty() {
        return attitudes == null || attitudes.isEmpty();
    }

    public void setHighlight(Attitude other) {
        highlight = other;

        if (selectListener != null) {
            selectListener.onAttitudeSelected(highlight);
        }

        if (other == null) {
            gestureHelper.setAttitude(null);
        } else {
            gestureHelper.setAttitude(highlight);

            final int seconds = highlight.timestamp;
            final float next = seconds;

            // A 20dp margin in seconds. Example: 40 px at 5 px/s is 8 s. This needs a nonzero
            // widthPerSecond.
            final float paddingSec = DensityUtils.dpToPx(getContext(), 20f) / widthPerSecond;

            final float rightBound = seconds + visibleDuration - paddingSec;

            // Scrolls only as far as needed to keep the highlight a margin inside the window.
            // Example: time 30, 120 s window, 8 s margin, movePosition 200 gives min(142, max(38,
            // 200)) = 142.
            movePosition = Math.min(rightBound, Math.max(next + paddingSec, movePosition));
        }

        postInvalidate();
    }

    public void selectLast() {
        if (attitudes != null && !attitudes.isEmpty()) {
            setHighlight(attitudes.get(attitudes.size() - 1));
        }
    }

    /**
     * Notified on every setHighlight call, including with null when the selection is cleared.
     */
    public interface AttitudeSelectListener {
        void onAttitudeSelected(Attitude selected);
    }

}
