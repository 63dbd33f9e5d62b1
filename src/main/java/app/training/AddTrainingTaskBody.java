/*
 * Request body for adding a task to a training: getBody sends the training id plus the one stored
 * URL, and setResult reads the new task id from the JSON reply.
 */
package app.training;

import com.library.util.HostUtil;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

public class AddTrainingTaskBody implements ApiBody {

    public String videoUrl;
    public String trainingId;
    public String taskId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<AddTrainingTaskBody>(HostUtil.HOST_M, "napi/gsa/add-task", 2, this);
    }

    @Override
    public HashMap getBody() {
        HashMap params = new HashMap();
        params.put("training_id", trainingId);
        params.put("video", videoUrl);
        // The same URL is sent under both the video and the audio key.
        params.put("audio", videoUrl);
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            //json数据处理
            JSONObject jsonObject = new JSONObject(result);
            // optString yields an empty string when task_id is missing; if parsing throws, taskId
            // keeps its earlier value.
            taskId = jsonObject.optString("task_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
