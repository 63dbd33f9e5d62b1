/*
 * Keeps subtitle cues in a map keyed by their position in the loaded caption list, and answers
 * lookups by key, by a cue string or by playback time. setCaptions fills the map by packing each
 * caption's text, start and end into one string joined by "##&&##". The lookups split those
 * strings apart again. The getSubtitle methods return an entity holding the current cue plus up to
 * two earlier ones. Every public method is synchronized on the manager, so loading and lookups
 * from different threads do not interleave.
 */
package app.subtitle.sync;

import android.text.TextUtils;
import android.util.Log;

import exo.bean.CaptionsBean;
import exo.bean.SubtitleEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SubtitleSyncManager {

    // Caption index -> "text##&&##start##&&##end"
    public HashMap cues = new HashMap<>();

    /**
     * Looks only at key 0, the first loaded caption, and returns its text field; an empty map or a
     * blank first caption gives "".
     */
    public synchronized String getCurrentText() {
        String word = (String) cues.get(0);
        if (TextUtils.isEmpty(word)) {
            return "";
        }
        String[] array = word.split("##&&##");
        return array[0];
    }

    /**
     * Fills the entity from keys index, index-1 and index-2; a negative index returns a blank
     * entity without reading the map. A missing or blank current cue becomes "", but missing
     * earlier cues become null, so callers must tell the two apart. Example: index 1 sets preText
     * to null because key -1 is absent.
     */
    public synchronized SubtitleEntity getSubtitleAt(int index) {
        Log.e("SubtitleSyncManager", "index : " + index);
        SubtitleEntity entity = new SubtitleEntity();
        if (index < 0) {
            return entity;
        }
        String word = (String) cues.get(index);
        if (TextUtils.isEmpty(word)) {
            entity.currText = "";
        } else {
            String[] array = word.split("##&&##");
            String currText = array[0];
            entity.currText = currText;
        }
        word = (String) cues.get(index - 1);
        if (TextUtils.isEmpty(word)) {
            entity.lastText = null;
        } else {
            String[] array = word.split("##&&##");
            String lastText = array[0];
            entity.lastText = lastText;
        }
        word = (String) cues.get(index - 2);
        if (TextUtils.isEmpty(word)) {
            entity.preText = null;
        } else {
            String[] array = word.split("##&&##");
            String preText = array[0];
            entity.preText = preText;
        }
        Log.e("SubtitleSyncManager", "getWord : " + entity.toString());
        return entity;
    }

    /**
     * Parses the second "##&&##" field of the given string as the map key, then reads the same
     * three neighbours as getSubtitleAt and also records that key in the entity. A second field
     * that is not an integer throws NumberFormatException; a blank string returns a blank entity.
     */
    public synchronized SubtitleEntity getSubtitleByEntry(String word) {
        Log.e("SubtitleSyncManager", "text : " + word);
        SubtitleEntity entity = new SubtitleEntity();
        if (TextUtils.isEmpty(word)) {
            return entity;
        }
        String[] info = word.split("##&&##");
        int index = Integer.parseInt(info[1]);
        word = (String) cues.get(index);
        if (TextUtils.isEmpty(word)) {
            entity.currText = "";
        } else {
            String[] array = word.split("##&&##");
            String currText = array[0];
            entity.currText = currText;
        }
        word = (String) cues.get(index - 1);
        if (TextUtils.isEmpty(word)) {
            entity.lastText = null;
        } else {
            String[] array = word.split("##&&##");
            String lastText = array[0];
            entity.lastText = lastText;
        }
        word = (String) cues.get(index - 2);
        if (TextUtils.isEmpty(word)) {
            entity.preText = null;
        } else {
            String[] array = word.split("##&&##");
            String preText = array[0];
            entity.preText = preText;
        }
        entity.index = index;

        Log.e("SubtitleSyncManager", "getWord : " + entity.toString());
        return entity;
    }

    /**
     * Walks the keys in the map's iteration order and returns the first cue that covers the
     * position, or null when none does. Bounds are inclusive: for "Hi##&&##1000##&&##2500",
     * position 1000 or 2500 matches, and 1200 gives deltaTime 200.
     */
    public synchronized SubtitleEntity getSubtitleAtTime(long position) {
        Log.e("SubtitleSyncManager", "position : " + position);
        Set<Integer> keys = cues.keySet();
        Iterator<Integer> iterator = keys.iterator();
        SubtitleEntity caption;
        while (iterator.hasNext()) {
            int index = iterator.next();
            String word = (String) cues.get(index);
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            String[] array = word.split("##&&##");
            long endTime = Long.parseLong(array[2]);
            long startTime = Long.parseLong(array[1]);
            if (position <= endTime && position >= startTime) {
                int softIndex = index;
                caption = getSubtitleAt(softIndex);
                caption.deltaTime = position - startTime;
                caption.index = index;
                return caption;
            }

            // Between this caption's end and the next one's start: keep showing this caption.
            if (position > endTime) {
                // Example: a cue ends at 2500 and the next one starts at 3000. Position 2800
                // returns the earlier cue with deltaTime 1800, measured from its own start. After
                // the last cue there is no key index+1, so the result is null.
                word = (String) cues.get(index + 1);
                if (!TextUtils.isEmpty(word)) {
                    startTime = Long.parseLong(word.split("##&&##")[1]);
                    if (position < startTime) {
                        int softIndex = index;
                        caption = getSubtitleAt(softIndex);
                        caption.deltaTime = position - Long.parseLong(array[1]);
                        caption.index = index;
                        return caption;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null or empty list leaves the existing cues unchanged. Keys 0..size-1 are overwritten, but
     * keys beyond the new size keep any cues from an earlier, longer list.
     */
    public synchronized void setCaptions(List<CaptionsBean> subtitleInfos) {
        if (subtitleInfos == null || subtitleInfos.isEmpty()) {
            return;
        }
        for (int index = 0; index < subtitleInfos.size(); index++) {
            CaptionsBean bean = subtitleInfos.get(index);
            String words = bean.getWords();
            // Null words are stored as "", which every lookup skips as blank. Otherwise, text " Hi
            // " with start 1000 and end 2500 becomes "Hi##&&##1000##&&##2500".
            words = words == null ? "" : words.trim() + "##&&##" + bean.getStart() + "##&&##" + bean.getEnd();
            cues.put(index, words);
        }
    }
}
