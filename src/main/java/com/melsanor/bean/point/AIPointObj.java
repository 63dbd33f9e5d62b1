package com.melsanor.bean.point;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.task.AiCacheHelper;

/**
 * What the AI recording left for one element (point.txt in its AI cache): how often a face, a
 * smile, confident eyes and gestures were detected, the per-aspect scores (0-100) made from them,
 * the per-minute figures of the recording and the ASR type it used.
 */
public class AIPointObj {

    public int asrType;
    public CountObj countObj = new CountObj();
    public Score score = new Score();
    public EasyView easyView = new EasyView();

    /** Where this object was read from; save writes it back there. */
    private transient String path;

    public static class CountObj {
        public int detectCount;
        public int faceCount;
        public int smileCount;
        public int eyeCount;
        public int passedEyeCount;
        public int gestureCount;
    }

    /** Scores from 0 to 100 as texts; an empty one was not measured. */
    public static class Score {
        public String volume;
        public String speed;
        public String smooth;
        public String sight;
        public String smile;
        public String gesture;
    }

    public static class EasyView {
        public double duration;
        public double smile;
        public double eyes;
        public double gesture;
        public double volume;
        public double speed;
        public int vaild_pause;
        public int long_pause;
        public String text;
    }

    /**
     * The element's point file, or null when the recording left none (or it cannot be read).
     */
    public static AIPointObj get(Context context, String id) {
        String path = AiCacheHelper.getPointPath(context, id);
        if (path == null || !new File(path).exists()) {
            return null;
        }
        String json = FileBaseHandlerHelper.readString(path);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AIPointObj obj;
        try {
            obj = JsonUtil.Json2Object(json, AIPointObj.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (obj != null) {
            obj.path = path;
        }
        return obj;
    }

    public void save(Context context) {
        if (path == null) {
            return;
        }
        try {
            Files.write(new File(path).toPath(), toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The scores were measured already; only the cached copy is not updated.
        }
    }

    public String toJson() {
        return JsonUtil.object2Json(this);
    }
}
