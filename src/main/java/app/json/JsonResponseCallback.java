/*
 * Lets an object fill itself from a JSON string; JsonUtil2.parseObject casts new instances to this
 * type and calls it.
 */
package app.json;

/**
 * JSON 数据回调接口
 */
public interface JsonResponseCallback {
    void responseJson(String json);
}
