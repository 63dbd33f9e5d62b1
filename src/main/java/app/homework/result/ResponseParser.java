/*
 * Classifies a JSON response body into a numeric result type plus an error code. parseResponse
 * checks a false login flag first, then reads the code and message through ErrorResponseParser and
 * tests them in a fixed order. The order is 4 or 3 for code 0, then 1 for code 20000, 20200 or the
 * localized "please log in" messages, then 5, -999, 2 and -888. Any code left unmatched falls back
 * to type 3. Malformed JSON surfaces as the JSONException thrown by the JSONObject constructor.
 */
package app.homework.result;

import com.library.util.NumberUtil;

import com.melsanor.business.network.helper.ErrorResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的结果类型与错误码
 */
public abstract class ResponseParser {

    /**
     * 解析结果
     */
    public static class ParseResult {

        public final int type;

        /**
         * code
         */
        public final int code;

        public ParseResult(int type, int code) {
            this.type = type;
            this.code = code;
        }

        public int getType() {
            return type;
        }
    }

    public static ParseResult parseResponse(String body) throws JSONException {
        JSONObject root = new JSONObject(body);

        // Checked before any error code, so a body with login set to false is type 1 with code
        // 20000 even if it carries a different code.
        if (root.has("login") && !root.optBoolean("login")) {
            return new ParseResult(1, 20000);
        }

        int code = NumberUtil.parseInt(ErrorResponseParser.getErrorCode(root));
        String errMsg = ErrorResponseParser.getErrorMessage(root);

        if (code == 0) {
            // optBoolean defaults to true, so a missing status counts as success (type 4); only an
            // explicit false gives type 3.
            if (!root.optBoolean("status", true)) {
                return new ParseResult(3, code);
            }
            return new ParseResult(4, code);
        }

        if (code == 20000
                || "请先登录".equals(errMsg)
                || "請先登入".equals(errMsg)
                || "ログインしてください".equals(errMsg)
                || "Please log in".equals(errMsg)) {
            return new ParseResult(1, 20000);
        }

        if (code == 20200) {
            return new ParseResult(1, 20200);
        }

        if (code == 90000) {
            return new ParseResult(5, code);
        }

        // Exclusive bounds: 900001 and 999999 map to -999, while 900000 and 1000000 fall through
        // to later checks.
        if (code > 900000 && code < 1000000) {
            return new ParseResult(-999, code);
        }

        if (code == 10701) {
            return new ParseResult(2, code);
        }

        // The inclusive range covers 10800 through 10806; 10807 and 10808 are not listed and end
        // as type 3.
        if (code == 10604 || code == 10809 || code == 20007 || code == 60009 || code == 10812
                || code == 10813 || code == 22223 || code == 22224
                || (code >= 10800 && code <= 10806)) {
            return new ParseResult(-888, code);
        }

        return new ParseResult(3, code);
    }


}
