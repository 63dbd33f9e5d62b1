/*
 * Records per-gesture results for a gesture session and packages them for the next screen.
 * loadGestureList fills an ordered map from the provider's rule items, with one score detail per
 * key-frame gesture. onGestureStart and onGestureEnd then bracket each gesture, timing it on the
 * elapsed-realtime clock and writing pass, skip and duration into that gesture's detail.
 * buildResultMap finally stores the data provider and a result provider in CacheHolder and returns
 * only their integer ids under fixed keys.
 */
package app.gesture4;

import android.os.SystemClock;

import app.mivovia.data.DataProvider;
import app.gesture.GesturePackage;
import app.gesture3.Gesture;
import app.session.host.CacheHolder;

import util.AiSubtitleCheck;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.bean.homework.GestureScoreDetail;

import gestureresult.GestureResultProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势交互
 */
public class GesturePresenter implements GestureRecordApi {
    /**
     * Insertion-ordered, so listScoreDetails and the result provider see gestures in rule-item
     * order; gestures absent here are ignored by name lookup and scoring.
     */
    public LinkedHashMap<Gesture, GestureScoreDetail> scoreDetails = new LinkedHashMap<>();
    /**
     * Gesture in progress, or null when none is; onGestureEnd does nothing while this is null.
     */
    public Gesture currentGesture;
    /**
     * Set from elapsedRealtime in milliseconds, a monotonic clock, so wall-clock changes do not
     * skew durations.
     */
    public long startTime;
    public final DataProvider recordProvider;

    public GesturePresenter(DataProvider recordProvider) {
        this.recordProvider = recordProvider;
    }

    @Override
    public Map buildResultMap(String activityId) {
        Map<String, Integer> params = new HashMap<>();
        // 记录数据
        int recordId = CacheHolder.nextId();
        params.put("gesture_record_end_data_provider", recordId);
        CacheHolder.getInstance().putObject(recordId, recordProvider);
        // 手势信息
        int providerId = CacheHolder.nextId();
        params.put("gesture_record_end_gesture_provider", providerId);
        GestureResultProvider provider = new GestureResultProvider(activityId, calcSkipRatio(), listScoreDetails());
        CacheHolder.getInstance().putObject(providerId, provider);
        return params;
    }

    @Override
    public String getGestureName(Gesture gesture) {
        return getGestureNameOf(gesture);
    }

    @Override
    public void onGestureEnd(String gestureType) {
        if (currentGesture == null) {
            return;
        }
        boolean pass = gestureType.equals("NORMAL");
        boolean skip = gestureType.equals("SKIP");
        long duration = SystemClock.elapsedRealtime() - startTime;
        updateScoreDetail(currentGesture, pass, skip, duration);
        // Clearing here makes a second end without a new start a no-op, so each start scores at
        // most once.
        currentGesture = null;
    }

    @Override
    public void onGestureStart(Gesture gesture) {
        currentGesture = gesture;
        startTime = SystemClock.elapsedRealtime();
    }

    public final String getGestureNameOf(Gesture gesture) {
        if (scoreDetails.containsKey(gesture)) {
            return scoreDetails.get(gesture).getName();
        }
        // Gestures not loaded, including any queried before loadGestureList runs, give an empty
        // name.
        return "";
    }

    @Override
    public boolean isSkipAllowed() {
        // Depends only on the setup flag as read by AiSubtitleCheck.isTrue; recordProvider, its
        // elementDataBean and setup must be non-null.
        return AiSubtitleCheck.isTrue(recordProvider.elementDataBean.setup.allowSkipAiGesture);
    }

    public final List<GestureScoreDetail> listScoreDetails() {
        return new ArrayList<>(scoreDetails.values());
    }

    /**
     * Returns the share of gestures not marked skipped: 4 loaded with 1 skipped gives (4 - 1) / 4
     * = 0.75. Gestures never ended count by the skip value their detail was created with. With no
     * gestures it is 0.0 / 0.0, which is NaN.
     */
    public final double calcSkipRatio() {
        // 一个手势被完成视为 计分 跳过视为 不计分
        Collection<GestureScoreDetail> scoreList = scoreDetails.values();
        double gestureCount = scoreList.size();
        double skipCount = 0;
        for (GestureScoreDetail item : scoreList) {
            if (AiSubtitleCheck.isTrue(item.getSkip())) {
                skipCount++;
            }
        }
        double calCount = gestureCount - skipCount;
        return calCount * 1.0 / gestureCount;
    }

    @Override
    public void loadGestureList() {
        LinkedHashMap<Gesture, GestureScoreDetail> detailMap = scoreDetails;
        // Clearing first means reloading discards all recorded results; a repeated keyFrames key
        // keeps its first position but takes the last item's detail.
        detailMap.clear();
        List<GesturePackage> gestureList = recordProvider.ruleItems;
        for (GesturePackage item : gestureList) {
            Gesture key = item.keyFrames;
            GestureData value = item.gesture;
            detailMap.put(key, new GestureScoreDetail(value.getId(), value.getName(), value.getGestureCoverImages()));
        }
    }

    /**
     * @param active true: 手势正常完成 (NORMAL)
     * @param skip   true: 手势被跳过 (SKIP)
     * @param ms     手势执行时间，单位为毫秒
     */
    public final void updateScoreDetail(Gesture gesture, boolean active, boolean skip, long ms) {
        // Gestures missing from the map are ignored, and a gesture that ends again overwrites its
        // earlier duration, pass and skip.
        if (scoreDetails.containsKey(gesture)) {
            GestureScoreDetail scoreDetail = scoreDetails.get(gesture);
            // Converts ms to whole seconds, rounding half up: 1499 ms gives 1 and 2500 ms gives 3.
            // The max below lifts anything under 500 ms to 1, so a finished gesture never records
            // 0 seconds.
            int value = Math.round(ms * 1.0f / 1000);
            scoreDetail.setDuration(Math.max(value, 1));
            scoreDetail.setPass(active ? 1 : 0);
            scoreDetail.setSkip(skip ? 1 : 0);
        }
    }

    @Override
    public List getGestureList() {
        // The same list that loadGestureList reads, not a copy.
        return recordProvider.ruleItems;
    }
}
