package net.bravavo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * Http 响应内容解析
 */
public interface ResponseBodyParser {

    /**
     * 解析响应内容
     * @param body 响应内容
     * @return 数据内容
     */
    String parse(ResponseBody body) throws IOException, JSONException;
}
