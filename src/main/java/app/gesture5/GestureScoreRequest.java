/*
 * Holds the four string fields of a gesture score report, which Gson names homework_id,
 * retry_count, score and detail. The constructor turns the per-item score list into JSON text
 * once, so detail is sent as a single string.
 */
package app.gesture5;

import com.google.gson.annotations.SerializedName;
import com.library.util.JsonUtil;

import java.util.List;

public class GestureScoreRequest {
    @SerializedName("homework_id")
    public String homeworkId;
    @SerializedName("retry_count")
    public String retryCount;
    @SerializedName("score")
    public String score;
    @SerializedName("detail")
    public String detailJson;

    public GestureScoreRequest(String homeworkId, String retryCount, String score,
                               List scoreList) {
        this.homeworkId = homeworkId;
        this.retryCount = retryCount;
        this.score = score;
        // JsonUtil.object2JsonExpose produces the text. The raw List type lets any element type
        // through.
        this.detailJson = JsonUtil.object2JsonExpose(scoreList);
    }

    @Override
    public String toString() {
        return "GestureScoreRequestField{" +
                "homeworkId='" + homeworkId + '\'' +
                ", retryCount='" + retryCount + '\'' +
                ", score='" + score + '\'' +
                ", detailJson='" + detailJson + '\'' +
                '}';
    }
}
