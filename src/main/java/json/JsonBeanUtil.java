package json;

import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItemContent;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class JsonBeanUtil {
    public static void parseObject(JSONObject a0, Class<AiFeedbackTemplateItem> a1) {
        
    }
    public static void parseObject(JSONObject a0, Class<AiFeedbackTemplateItemContent> a1) {
        
    }
}
