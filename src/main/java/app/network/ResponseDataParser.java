package app.network;

import java.net.URLEncoder;

/**
 * The "data" of a reply envelope and the values of outgoing form fields.
 */
public abstract class ResponseDataParser {

    /**
     * The data text as the callers parse it: a missing value (null or the JSON literal "null")
     * reads as "".
     */
    public static String parse(String data) {
        if (data == null || "null".equals(data)) {
            return "";
        }
        return data;
    }

    /**
     * A form value encoded for FormBody.Builder.addEncoded (UTF-8, spaces as %20).
     */
    public static String parseValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return value;
        }
    }
}
