/*
 * Keeps a local copy of a remote JSON config that holds face-detect limits, input-text limits and
 * placeholder text for each language, all in one preferences file. checkAndUpdate compares the
 * stored version with the dynamic config's version. When they differ, downloadConfig fetches the
 * versioned JSON and stores each part under its own key, writing the version last. The getters
 * only read these cached entries, so they return whatever the last successful download stored.
 */
package ai.belbelor;

import android.text.TextUtils;

import app.exam.net.SharedPrefsHelper;

import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;
import com.melsanor.business.dynamic.config.bean.dynamic.aiaudioslides.AIASConfigBean;
import com.melsanor.support.log.UMULog;

import app.http.callback.StringRequest;
import app.http.callback.StringResponseCallback;

import org.json.JSONObject;

import app.version.VersionPrefix;

public class AIASConfigManager {

    /**
     * Every key below lives in this one preferences file, so all parts of the cached config are
     * written and read together.
     */
    private static final String DY_AIAS_CONFIG_FILE_NAME = "ai_audio_slides";

    /**
     * Stores the version after it has gone through VersionPrefix.prefixVersion, which is the same
     * form isVersionChanged compares against.
     */
    private static final String KEY_AIAS_CONFIG_VERSION = "ai_audio_slides_version";
    private static final String KEY_AIAS_FACE_DETECT_DATA = "ai_audio_slides_face_detect_data";
    private static final String KEY_AIAS_INPUT_TEXT_LIMIT_DATA = "ai_audio_slides_input_limit_data";
    private static final String KEY_AIAS_PLACEHOLDER_TEXT_DATA = "ai_audio_slides_placeholder_text_data";

    private static final String TAG = "DyAIASManager";


    /**
     * Returns true only for a non-null config that is flagged as an upgrade and whose prefixed
     * version differs from the stored one, ignoring case; any other config gives false.
     */
    public final boolean isVersionChanged(DynamicConfigBean.AIBelbeLor aiBelbeLorConfig) {
        if (aiBelbeLorConfig != null && aiBelbeLorConfig.isUpgrade()) {
            String version = SharedPrefsHelper.getString(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_CONFIG_VERSION);
            return !version.equalsIgnoreCase(VersionPrefix.prefixVersion(aiBelbeLorConfig.getVersion()));
        }
        return false;
    }

    public String getPlaceholderText(LanguageUtil.Language language) {
        String text = SharedPrefsHelper.getString(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_PLACEHOLDER_TEXT_DATA);
        UMULog.e(TAG, "getAIASManuscriptsPlaceholder : " + text);
        // Returns null when nothing is cached, when language is null or has no case below, when
        // the locale object or its placeholder is missing or empty, or when the cached text fails
        // to parse.
        if (!TextUtils.isEmpty(text) && language != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                JSONObject textJsonObject = null;
                // Each language selects one locale object from the cached text; for example,
                // English picks "en-us", and the method returns that object's
                // inputTextPlaceHolder.
                switch (language) {
                    case TW:
                        textJsonObject = jsonObject.optJSONObject("zh-tw");
                        break;
                    case TH:
                        textJsonObject = jsonObject.optJSONObject("th-th");
                        break;
                    case JP:
                        textJsonObject = jsonObject.optJSONObject("ja-jp");
                        break;
                    case Chinese:
                        textJsonObject = jsonObject.optJSONObject("zh-cn");
                        break;
                    case ES:
                        textJsonObject = jsonObject.optJSONObject("es-es");
                        break;
                    case KO:
                        textJsonObject = jsonObject.optJSONObject("ko-kr");
                        break;
                    case FR:
                        textJsonObject = jsonObject.optJSONObject("fr-fr");
                        break;
                    case English:
                        textJsonObject = jsonObject.optJSONObject("en-us");
                        break;
                    default:
                        textJsonObject = null;
                        break;
                }
                if (textJsonObject != null) {
                    String inputTextPlaceHolder = textJsonObject.optString("inputTextPlaceHolder");
                    if (!TextUtils.isEmpty(inputTextPlaceHolder)) {
                        return inputTextPlaceHolder;
                    }
                }
            } catch (Exception e) {
                UMULog.e(TAG, "getAIASManuscriptsPlaceholder Exception : " + e.toString());
            }
        }
        return null;
    }

    /**
     * Reads back the object that downloadConfig last stored under the face-detect key.
     */
    public AIASConfigBean.LimitBean.FaceDetectBean getFaceDetectLimit() {
        return (AIASConfigBean.LimitBean.FaceDetectBean) SharedPrefsHelper.getObject(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_FACE_DETECT_DATA, AIASConfigBean.LimitBean.FaceDetectBean.class);
    }

    /**
     * Reads back the object that downloadConfig last stored under the input-text key.
     */
    public AIASConfigBean.LimitBean.InputTextBean getInputTextLimit() {
        return (AIASConfigBean.LimitBean.InputTextBean) SharedPrefsHelper.getObject(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_INPUT_TEXT_LIMIT_DATA, AIASConfigBean.LimitBean.InputTextBean.class);
    }

    /**
     * A null config makes isVersionChanged return false, so downloadConfig, which dereferences the
     * config without a check, only ever receives a non-null one from here.
     */
    public void checkAndUpdate(DynamicConfigBean.AIBelbeLor aiBelbeLorConfig) {
        if (isVersionChanged(aiBelbeLorConfig)) {
            downloadConfig(aiBelbeLorConfig, aiBelbeLorConfig.getVersion());
        }
    }

    public final void downloadConfig(DynamicConfigBean.AIBelbeLor aiBelbeLorConfig, final String version) {
        String baseUrl = aiBelbeLorConfig.getBaseUri();
        // Builds the URL as base URI, hyphen, raw version and ".json"; for example, a base of
        // "cfg" and version "2" give "cfg-2.json".
        String url = new StringBuffer(baseUrl).append("-").append(version).append(".json").toString();

        StringRequest.requestString(url, new StringResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void response(String url, String jsonObject) {
                // The body arrives as a String, despite its parameter name, and is parsed here
                // into the bean that holds the limit parts.
                AIASConfigBean aiasConfigBean = JsonUtil.Json2Object(jsonObject, AIASConfigBean.class);

                // Nothing is cached, not even the version, unless both the bean and its limit are
                // present; a response without limit therefore keeps the old version, and the next
                // check downloads again.
                if (aiasConfigBean != null && aiasConfigBean.getLimit() != null) {
                    AIASConfigBean.LimitBean.FaceDetectBean faceDetectBean = aiasConfigBean.getLimit().getFaceDetect();
                    if(faceDetectBean != null){
                        SharedPrefsHelper.putObject(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_FACE_DETECT_DATA, faceDetectBean);
                    }

                    AIASConfigBean.LimitBean.InputTextBean inputTextBean = aiasConfigBean.getLimit().getInputText();
                    if(inputTextBean != null){
                        SharedPrefsHelper.putObject(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_INPUT_TEXT_LIMIT_DATA, inputTextBean);
                    }

                    try {
                        // Parses the body a second time so that the text object can be kept as its
                        // raw JSON string, which getPlaceholderText later reads by locale key; a
                        // failure here is only logged and does not stop the version from being
                        // saved.
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        JSONObject textBean = jsonObject1.optJSONObject("text");
                        if (textBean != null) {
                            String textJson = textBean.toString();
                            UMULog.e(TAG, "textJson : " + textJson);
                            if (!TextUtils.isEmpty(textJson)) {
                                SharedPrefsHelper.putString(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_PLACEHOLDER_TEXT_DATA, textJson);
                            }
                        }
                        UMULog.e(TAG, "textBean : " + textBean);
                    } catch (Exception e) {
                        UMULog.e(TAG, "textBean : Exception " + e.toString());
                    }


                    // The version is written after the parts, so isVersionChanged stops reporting
                    // a change only once this response has stored its data.
                    String aasConfigVersion = VersionPrefix.prefixVersion(version);
                    SharedPrefsHelper.putString(DY_AIAS_CONFIG_FILE_NAME, KEY_AIAS_CONFIG_VERSION, aasConfigVersion);
                }

            }

            // Request errors are ignored; because the version is not written, the next check tries
            // the download again.
            @Override
            public void onToast(int errorNo, String strMsg) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
