/*
 * Trial-setting parameters with their JSON names, plus a toMap that produces the form fields for
 * TrialApi.setTrial.
 */
package app.session.trial;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SetTrialRequest {
    /**
     * 课程ID
     */
    @SerializedName("course_id")
    public String courseId;

    @SerializedName("trial_status")
    public int trialStatus;

    @SerializedName("session_ids")
    public String sessionIds;

    @SerializedName("is_all")
    public int isAll;

    @SerializedName("chapter_ids")
    public String chapterIds;

    public Map toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("trial_status", trialStatus);
        map.put("session_ids", sessionIds);
        map.put("is_all", isAll);
        // chapter_ids is left out entirely when null, whereas course_id and session_ids are put
        // even when null, and both ints always appear, with 0 by default.
        if (chapterIds != null) {
            map.put("chapter_ids", chapterIds);
        }
        return map;
    }
}
