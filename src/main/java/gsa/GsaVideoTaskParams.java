/*
 * Holds the fields of a video task request and converts them to a map in toMap; each setter
 * returns this for chaining.
 */
package gsa;

import java.util.HashMap;
import java.util.Map;

import params.ParamsProvider;

public class GsaVideoTaskParams implements ParamsProvider {

    public String id;
    public String taskId;
    public String time;
    public String videoUrl;

    @Override
    public Map toMap() {
        // All four keys are always put, including null values, and taskId and videoUrl appear
        // under the keys task_id and video_url.
        Map map = new HashMap();
        map.put("id", id);
        map.put("time", time);
        map.put("task_id", taskId);
        map.put("video_url", videoUrl);
        return map;
    }

    public GsaVideoTaskParams setId(String id) {
        this.id = id;
        return this;
    }

    public GsaVideoTaskParams setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public GsaVideoTaskParams setTime(String time) {
        this.time = time;
        return this;
    }

    public GsaVideoTaskParams setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }
}
