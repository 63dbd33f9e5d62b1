package json;

/**
 * A bean that fills itself from its JSON text; the same interface as app.json.JsonResponseCallback
 * (JsonUtil2.parseObject fills a bean through that name).
 */
public interface JsonParsable extends app.json.JsonResponseCallback {
    void responseJson(String json);
}
