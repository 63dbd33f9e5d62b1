package app.router4;

import android.os.Bundle;
import android.os.Parcelable;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.expand.set.score.model.SettingData;
import com.melsanor.activity.expand.set.score.model.TextData;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.util.NavigationUtil;
import app.util.map.MapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes umu:// AI homework page URIs to their pages, passing the request fields on as extras.
 * A started page reports success to the original request only when it finishes with result code 200.
 */
public class AiPageUriHandler extends UriHandler {
    /**
     * Accepts every request, so address filtering happens only in handleInternal, where an unknown
     * address ends in an error instead of reaching another handler.
     */
    @Override
    public boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    public void handleInternal(UriRequest uriRequest, UriCallback callback) {
        // The target is read from a field rather than from the request's own URI, so one request
        // type can carry any of the addresses below.
        String dispatchUrl = uriRequest.getStringField("dispatch_url_key");
        // A null field, or one not starting with "umu", skips the switch and fails in the else
        // branch at the end.
        if (dispatchUrl != null && dispatchUrl.startsWith("umu")) {
            // The same map feeds every helper; each helper passes its own default per key to
            // MapUtil.getOrDefault.
            HashMap<String, Object> fields = uriRequest.getFields();
            // A switch on a String compares with equals, so only an exact match is taken: case,
            // query strings and trailing slashes all count. dispatchUrl is known to be non-null
            // here, so the switch cannot throw on it.
            switch (dispatchUrl) {
                case "umu://umu/app/homework-ai-kw-setup/setting": {
                    openKeywordSetupSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-gesture-setup/setting": {
                    openGestureSetupSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-gesture-list/add": {
                    openGestureListAdd(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-words-setup/setting": {
                    openWordsSetupSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                // The score page's setting and text values may arrive as ready objects or as maps;
                // openDraleVia converts maps through settingData and textData.
                case "umu://umu/app/score-setting": {
                    openDraleVia(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-limit-score-setup/setting": {
                    openLimitScoreSetupSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-expressive-setup/setting": {
                    openExpressiveSetupSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                case "umu://umu/app/homework-ai-expressive-preview/setting": {
                    openExpressivePreviewSetting(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                // Both record-end addresses share one helper, and the helper forwards dispatchUrl,
                // so the started request still targets whichever address arrived.
                case "umu://umu/app/homework-video-record-end-asr-error":
                case "umu://umu/app/homework-video-record-end": {
                    openHomeworkVideoRecordEnd(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                // The two video addresses also share a helper and keep their own address in the
                // started request.
                case "umu://umu/app/ai_h_video_page":
                case "umu://umu/app/ai_v_video_page": {
                    // Here break sits inside the braces, which has the same effect as the break
                    // after the block in the cases above.
                    openVideoPage(uriRequest, dispatchUrl, fields, callback);
                    break;
                }
                case "umu://umu/app/ai_gesture_record_page": {
                    openGestureRecordPage(uriRequest, dispatchUrl, fields, callback);
                    break;
                }
                case "umu://umu/app/ai_gesture_record_end_page": {
                    openGestureRecordEndPage(uriRequest, dispatchUrl, fields, callback);
                    break;
                }
                // Handled inline: no new router request is started, so completion goes through
                // callback instead of the original request's listener.
                case "umu://course/detail": {
                    // The cast throws if "id" holds something other than a String; an absent id
                    // passes null to NavigationUtil.
                    String groupId = (String) fields.get("id");
                    Object preview = fields.get("preview");
                    // A present "preview" value must be a Boolean, because the cast unboxes it; an
                    // absent value or false opens the detail page instead.
                    if (preview != null && (boolean) preview) {
                        NavigationUtil.goGroupPreview(uriRequest.getContext(), groupId);
                    } else {
                        NavigationUtil.goGroupDetail(uriRequest.getContext(), groupId);
                    }
                    // Success is reported as soon as the navigation call returns, without waiting
                    // for any result from the opened page.
                    callback.onComplete(UriResult.CODE_SUCCESS);
                }
                break;
                case "umu://umu/app/enroll-invalid-list": {
                    openEnrollInvalidList(uriRequest, dispatchUrl, fields, callback);
                }
                break;
                // Any other umu address fails through the original request's listener, and
                // callback is not called.
                default: {
                    uriRequest.getOnCompleteListener().onError(uriRequest, UriResult.CODE_ERROR);
                }
                break;
            }

        } else {
            // Missing or non-umu addresses fail the same way as unmatched ones.
            uriRequest.getOnCompleteListener().onError(uriRequest, UriResult.CODE_ERROR);
        }
    }

    /**
     * Starts the enroll-invalid-list page with six values from fields, each copied as a separate
     * extra under the same key name. callback is not called; the outcome reaches the caller only
     * through the original request's listener. Each cast unboxes, so a stored value must have
     * exactly the boxed type. For example, INTENT_COURSE_EXPIRE_TIME must be a Long: an Integer 5
     * there throws ClassCastException at the (long) cast even though the number fits.
     */
    public final void openEnrollInvalidList(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                            UriCallback callback) {
        // The new request reuses the original context and the dispatch address, so it routes to
        // the page that address names.
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        // The request code falls back to 0 when the original request has no "request_code" field.
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("INTENT_GROUP_DATA",
                        (int) MapUtil.getOrDefault(fields, "INTENT_GROUP_DATA", 0))
                .putExtra("INTENT_PAY_OPEN",
                        (boolean) MapUtil.getOrDefault(fields, "INTENT_PAY_OPEN", false))
                .putExtra("INTENT_SOURCE_MARK",
                        (String) MapUtil.getOrDefault(fields, "INTENT_SOURCE_MARK", ""))
                .putExtra("INTENT_COURSE_EXPIRE_TIME",
                        (long) MapUtil.getOrDefault(fields, "INTENT_COURSE_EXPIRE_TIME", 0L))
                .putExtra("INTENT_USER_QUOTA",
                        (int) MapUtil.getOrDefault(fields, "INTENT_USER_QUOTA", 0))
                .putExtra("INTENT_REMAIN_COUNT",
                        (int) MapUtil.getOrDefault(fields, "INTENT_REMAIN_COUNT", 0))
                .onComplete(new OnCompleteListener() {
                    // The router's own error code i is dropped; the original listener always
                    // receives CODE_ERROR.
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        // A completed request whose result code is anything else is reported to
                        // the caller as an error, so onSuccess reaches the caller only with
                        // CODE_SUCCESS.
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Gathers ten values and packs them into one Bundle put under the key "map", so the page reads
     * them from that bundle rather than as top-level extras. The bundle keys are the same as the
     * field keys. isFaceCheck defaults to true when absent; the other two flags default to false.
     */
    public final void openVideoPage(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                    UriCallback callback) {
        String elementId = (String) MapUtil.getOrDefault(fields, "element_id", "");
        boolean isAi = (boolean) MapUtil.getOrDefault(fields, "is_ai", false);
        boolean aiVoiceCheckSwitch = (boolean) MapUtil.getOrDefault(fields, "ai_voice_check_switch", false);
        String aiLabel = (String) MapUtil.getOrDefault(fields, "ai_label", "");
        boolean isFaceCheck = (boolean) MapUtil.getOrDefault(fields, "isFaceCheck", true);
        String practiceId = (String) MapUtil.getOrDefault(fields, "practiceId", "");
        String videoUrl = (String) MapUtil.getOrDefault(fields, "videoUrl", "");
        // This is a raw ArrayList, so its elements reach putParcelableArrayList unchecked. Each
        // element must implement Parcelable for the bundle to be written into an Intent.
        ArrayList rules = (ArrayList) MapUtil.getOrDefault(fields, "homework_rules", null);
        // Both objects may be null when their fields are absent; Bundle.putParcelable stores null
        // as the value.
        LimitParameterBean limitParameterBean = (LimitParameterBean) MapUtil.getOrDefault(fields, "homework_limit_parameter", null);
        ElementDataBean elementDataBean = (ElementDataBean) MapUtil.getOrDefault(fields, "element_data", null);
        Bundle bundle = new Bundle();
        bundle.putString("element_id", elementId);
        bundle.putBoolean("is_ai", isAi);
        bundle.putBoolean("ai_voice_check_switch", aiVoiceCheckSwitch);
        bundle.putBoolean("isFaceCheck", isFaceCheck);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("ai_label", aiLabel);
        bundle.putString("practiceId", practiceId);
        bundle.putParcelableArrayList("homework_rules", rules);
        bundle.putParcelable("homework_limit_parameter", limitParameterBean);
        bundle.putParcelable("element_data", elementDataBean);
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        // The whole bundle is a single extra; a page that looks for "element_id" at the top level
        // would not find it.
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("map", bundle)
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        // As in the other helpers, the original listener is told about the failure
                        // with the completed request, not with the original request.
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        // The same CODE_SUCCESS gate as in openEnrollInvalidList applies here.
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Passes a single int, "gesture_record_data_provider", inside the "map" bundle; it is 0 when
     * the field is absent, and a non-Integer value fails the unboxing cast.
     */
    public final void openGestureRecordPage(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields, UriCallback callback) {
        int useType = (int) MapUtil.getOrDefault(fields, "gesture_record_data_provider", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("gesture_record_data_provider", useType);
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("map", bundle)
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Same "map" bundle pattern as openGestureRecordPage, but with two ints, the data provider and
     * the gesture provider, each defaulting to 0.
     */
    public final void openGestureRecordEndPage(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields, UriCallback callback) {
        int useType = (int) MapUtil.getOrDefault(fields, "gesture_record_end_data_provider", 0);
        int gestureType = (int) MapUtil.getOrDefault(fields, "gesture_record_end_gesture_provider", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("gesture_record_end_data_provider", useType);
        bundle.putInt("gesture_record_end_gesture_provider", gestureType);
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("map", bundle)
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Puts four values as separate extras. This is the only helper here that calls no
     * activityRequestCode, so the original request's "request_code" field is never read on this
     * path. The label is cast to Parcelable and may be null, the addition-open flag defaults to
     * true, and both scores default to empty strings.
     */
    public final void openExpressivePreviewSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                                   UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.putExtra("ai_expressive_preview_ai_label",
                        (Parcelable) MapUtil.getOrDefault(fields, "ai_expressive_preview_ai_label", null))
                .putExtra("ai_expressive_preview_ai_addition_open",
                        (boolean) MapUtil.getOrDefault(fields, "ai_expressive_preview_ai_addition_open", true))
                .putExtra("ai_expressive_preview_full_mark_score",
                        (String) MapUtil.getOrDefault(fields, "ai_expressive_preview_full_mark_score", ""))
                .putExtra("ai_expressive_preview_lowest_submit_score",
                        (String) MapUtil.getOrDefault(fields, "ai_expressive_preview_lowest_submit_score", ""))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        // Error handling matches the other helpers even though no request code was
                        // set.
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Four separate extras. The setup object is passed as a Serializable and may be null,
     * large_data_id and speaker mode default to 0, and the in-use flag defaults to false.
     */
    public final void openExpressiveSetupSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                                 UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("large_data_id",
                        (int) MapUtil.getOrDefault(fields, "large_data_id", 0))
                .putExtra("homework_ai_expressive_setup",
                        (Serializable) MapUtil.getOrDefault(fields, "homework_ai_expressive_setup", null))
                .putExtra("homework_is_in_use",
                        (boolean) MapUtil.getOrDefault(fields, "homework_is_in_use", false))
                .putExtra("homework_speaker_mode",
                        (int) MapUtil.getOrDefault(fields, "homework_speaker_mode", 0))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Passes only the maximum gesture count, which is 0 when the field is absent.
     */
    public final void openGestureListAdd(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                         UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("ai_gesture_max_count",
                        (int) MapUtil.getOrDefault(fields, "ai_gesture_max_count", 0))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Two extras: the gesture setup object, which may be null when absent, and the in-use flag,
     * which defaults to false.
     */
    public final void openGestureSetupSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                              UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("homework_ai_gesture_set_up",
                        (HomeworkGestureSetup) MapUtil.getOrDefault(fields, "homework_ai_gesture_set_up", null))
                .putExtra("homework_is_in_use",
                        (boolean) MapUtil.getOrDefault(fields, "homework_is_in_use", false))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Builds a "map" bundle of thirteen values for the record-end page, with the same key names as
     * in fields. Strings default to empty, flags to false, maxTimeLimit to 0 and the three objects
     * to null. It is reached from both record-end addresses.
     */
    public final void openHomeworkVideoRecordEnd(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                                 UriCallback callback) {
        // The element data is read before the bundle is built but is put into it only after
        // practiceId; bundle order does not matter to a reader.
        ElementDataBean elementDataBean = (ElementDataBean) MapUtil.getOrDefault(fields, "element_data", null);
        Bundle bundle = new Bundle();
        bundle.putString("element_id", (String) MapUtil.getOrDefault(fields, "element_id", ""));
        bundle.putString("outputPath", (String) MapUtil.getOrDefault(fields, "outputPath", ""));
        bundle.putString("binOutputPath", (String) MapUtil.getOrDefault(fields, "binOutputPath", ""));
        bundle.putBoolean("is_ai", (boolean) MapUtil.getOrDefault(fields, "is_ai", false));
        bundle.putParcelable("homework_limit_parameter", (LimitParameterBean) MapUtil.getOrDefault(fields, "homework_limit_parameter", null));
        bundle.putBoolean("ai_voice_check_switch", (boolean) MapUtil.getOrDefault(fields, "ai_voice_check_switch", false));
        bundle.putString("ai_label", (String) MapUtil.getOrDefault(fields, "ai_label", ""));
        bundle.putString("practiceId", (String) MapUtil.getOrDefault(fields, "practiceId", ""));
        bundle.putParcelable("element_data", elementDataBean);
        bundle.putBoolean("isForceRecordEnd", (boolean) MapUtil.getOrDefault(fields, "isForceRecordEnd", false));
        // maxTimeLimit must be stored as a Long; an Integer such as 60 fails the (long) cast even
        // though the value fits.
        bundle.putLong("maxTimeLimit", (long) MapUtil.getOrDefault(fields, "maxTimeLimit", 0L));
        bundle.putString("slideRecordPath", (String) MapUtil.getOrDefault(fields, "slideRecordPath", ""));
        // Raw list again, with the same need for Parcelable elements as in openVideoPage.
        ArrayList rules = (ArrayList) MapUtil.getOrDefault(fields, "homework_rules", null);
        bundle.putParcelableArrayList("homework_rules", rules);
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("map", bundle)
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Five separate extras: the keyword and block-word setup values as ints defaulting to 0, and
     * three flags defaulting to false. It shares these five keys with openWordsSetupSetting.
     */
    public final void openKeywordSetupSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                              UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("homework_ai_keyword_setup_data",
                        (int) MapUtil.getOrDefault(fields, "homework_ai_keyword_setup_data", 0))
                .putExtra("homework_ai_block_word_setup_data",
                        (int) MapUtil.getOrDefault(fields, "homework_ai_block_word_setup_data", 0))
                .putExtra("homework_ai_keyword_is_single_type",
                        (boolean) MapUtil.getOrDefault(fields, "homework_ai_keyword_is_single_type", false))
                .putExtra("homework_is_in_use",
                        (boolean) MapUtil.getOrDefault(fields, "homework_is_in_use", false))
                .putExtra("homework_ai_presentation_commentary",
                        (boolean) MapUtil.getOrDefault(fields, "homework_ai_presentation_commentary", false))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        // Only CODE_SUCCESS is forwarded as success.
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Two extras: the limit-score setup as a Serializable that may be null, and the commentary
     * flag, which defaults to false.
     */
    public final void openLimitScoreSetupSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                                 UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("homework_ai_limit_score_setup",
                        (Serializable) MapUtil.getOrDefault(fields, "homework_ai_limit_score_setup", null))
                .putExtra("homework_ai_presentation_commentary",
                        (boolean) MapUtil.getOrDefault(fields, "homework_ai_presentation_commentary", false))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Sends the same five extras as openKeywordSetupSetting plus the words type, a String
     * defaulting to empty, and the speaker mode, an int defaulting to 0, for seven extras in all.
     */
    public final void openWordsSetupSetting(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                            UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("homework_ai_keyword_setup_data",
                        (int) MapUtil.getOrDefault(fields, "homework_ai_keyword_setup_data", 0))
                .putExtra("homework_ai_block_word_setup_data",
                        (int) MapUtil.getOrDefault(fields, "homework_ai_block_word_setup_data", 0))
                .putExtra("homework_ai_keyword_is_single_type",
                        (boolean) MapUtil.getOrDefault(fields, "homework_ai_keyword_is_single_type", false))
                .putExtra("homework_is_in_use",
                        (boolean) MapUtil.getOrDefault(fields, "homework_is_in_use", false))
                .putExtra("homework_ai_words_type",
                        (String) MapUtil.getOrDefault(fields, "homework_ai_words_type", ""))
                .putExtra("homework_speaker_mode",
                        (int) MapUtil.getOrDefault(fields, "homework_speaker_mode", 0))
                .putExtra("homework_ai_presentation_commentary",
                        (boolean) MapUtil.getOrDefault(fields, "homework_ai_presentation_commentary", false))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /**
     * Starts the score-setting page. Setting and text fields go through settingData and textData,
     * so a caller may send either the model object or a map of its fields. The bounds default to 0
     * and 100, so a request without bounds gives the page the range 0 to 100.
     */
    public final void openDraleVia(UriRequest uriRequest, String dispatchUrl, HashMap<String, Object> fields,
                                       UriCallback callback) {
        DefaultUriRequest request = new DefaultUriRequest(uriRequest.getContext(), dispatchUrl);
        request.activityRequestCode(uriRequest.getIntField("request_code", 0))
                .putExtra("score_setting_data", settingData(MapUtil.getOrDefault(fields, "score_setting_data", null)))
                .putExtra("score_setting_text", textData(MapUtil.getOrDefault(fields, "score_setting_text", null)))
                .putExtra("score_setting_min_value",
                        (int) MapUtil.getOrDefault(fields, "score_setting_min_value", 0))
                .putExtra("score_setting_max_value",
                        (int) MapUtil.getOrDefault(fields, "score_setting_max_value", 100))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onError(UriRequest completedRequest, int i) {
                        uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                    }

                    @Override
                    public void onSuccess(UriRequest completedRequest) {
                        if (completedRequest.getResultCode() == UriResult.CODE_SUCCESS) {
                            uriRequest.getOnCompleteListener().onSuccess(completedRequest);
                        } else {
                            uriRequest.getOnCompleteListener().onError(completedRequest, UriResult.CODE_ERROR);
                        }
                    }
                }).start();
    }

    /** The link's setting (a map of setScore and value, as a page sends it) as the SettingData the score page reads. */
    static SettingData settingData(Object field) {
        // Input that is not a map is cast as it stands: a SettingData passes through, null stays
        // null, and any other type throws ClassCastException.
        if (!(field instanceof Map)) {
            return (SettingData) field;
        }
        Map<?, ?> map = (Map<?, ?>) field;
        Object value = map.get("value");
        // setScore counts only when it equals Boolean.TRUE, so the string "true" gives false.
        // value is truncated by intValue. For example, {setScore=true, value=87.9} gives
        // SettingData(true, 87), and {value="80"} gives SettingData(false, 0).
        return new SettingData(Boolean.TRUE.equals(map.get("setScore")), value instanceof Number ? ((Number) value).intValue() : 0);
    }

    /** The link's texts (a map of TextData's field names) as the TextData the score page reads. */
    static TextData textData(Object field) {
        // Input that is not a map is cast as it stands: a TextData or null passes through, and
        // anything else throws.
        if (!(field instanceof Map)) {
            return (TextData) field;
        }
        Map<?, ?> map = (Map<?, ?>) field;
        TextData text = new TextData();
        // Each entry is cast to String, so a missing key leaves that field null and a non-string
        // value throws ClassCastException.
        text.title = (String) map.get("title");
        text.notSettingContent = (String) map.get("notSettingContent");
        text.settingContent = (String) map.get("settingContent");
        text.scoreUnit = (String) map.get("scoreUnit");
        text.settingExplain = (String) map.get("settingExplain");
        return text;
    }
}
