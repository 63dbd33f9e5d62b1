/*
 * Request body that saves a training result as string form fields, then reads the saved training
 * id back from the JSON reply.
 */
package app.training;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

public class SaveTrainingBody implements ApiBody {

    public String templateId = "8";
    public long score;
    public long status;
    public long step;
    public long trainingTime;
    public String trainingMode;
    public String savedTrainingId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<SaveTrainingBody>("v1/gsa/save-training", 2, this);
    }

    @Override
    public HashMap getBody() {
        HashMap params = new HashMap();
        params.put("template_id", templateId);
        // Integer division by a million, so 5,400,000 is sent as "5" and anything below 1,000,000
        // as "0".
        params.put("training_time", String.valueOf(trainingTime / 1000 / 1000));
        params.put("score", String.valueOf(score));
        params.put("status", String.valueOf(status));
        params.put("training_mode", trainingMode);
        params.put("step",String.valueOf(step));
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
            // An empty string when training_id is missing; if parsing throws, savedTrainingId
            // keeps its earlier value.
            savedTrainingId = jsonObject.optString("training_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
