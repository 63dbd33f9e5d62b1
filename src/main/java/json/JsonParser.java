package json;

import com.melsanor.bean.ResourceResult;
import com.melsanor.model.template.TemplateAnswer;
import com.melsanor.model.template.TemplateAnswerExtend;
import com.melsanor.model.template.TemplateAnswerSetup;
import com.melsanor.model.template.TemplateExtend;
import com.melsanor.model.template.TemplateItem;
import com.melsanor.model.template.TemplateSetup;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class JsonParser {
    public static void parseList(JSONArray a0, Class<ResourceResult> a1) {
        
    }
    public static void parseList(JSONArray a0, Class<TemplateAnswer> a1) {
        
    }
    public static void parseList(JSONArray a0, Class<TemplateItem> a1) {
        
    }
    public static void parseObject(JSONObject a0, Class<TemplateAnswerExtend> a1) {
        
    }
    public static void parseObject(JSONObject a0, Class<TemplateAnswerSetup> a1) {
        
    }
    public static void parseObject(JSONObject a0, Class<TemplateExtend> a1) {
        
    }
    public static void parseObject(JSONObject a0, Class<TemplateSetup> a1) {
        
    }
}
