/*
 * Routes each request it receives to either a recording screen or an upload screen, chosen by the
 * exact URL stored in the "dispatch_url_key" field. Each branch copies fields from the incoming
 * request into the extras of a new DefaultUriRequest, starts that request, and reports the outcome
 * to the incoming request's completion listener. Every failure is reported as code 500, and only a
 * result code of 200 counts as success.
 */
package gsa;

import android.text.TextUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.melsanor.business.common.R;
import com.melsanor.support.log.UMULog;

import app.util.map.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GsaUriHandler extends UriHandler {


    @Override
    public boolean shouldHandle(UriRequest request) {
        // Because every request is accepted here, all filtering happens in handleInternal, which
        // rejects unknown targets with error 500.
        return true;
    }

    @Override
    public void handleInternal(final UriRequest uriRequest, final UriCallback callback) {
        String finalUrl = uriRequest.getStringField("dispatch_url_key");
        // A null target, or one that does not start with "umu", fails before any field is read; a
        // target with the right prefix must still match one of the cases below exactly.
        if (finalUrl == null || !finalUrl.startsWith("umu")) {
            uriRequest.getOnCompleteListener().onError(uriRequest, 500);
            return;
        }

        HashMap<String, Object> paramsMap = uriRequest.getFields();

        String source;
        String templateId;
        String templateTitle;
        Integer trainModel;
        ArrayList templateImages;
        String cacheId;
        String videoPath;
        long recordTime;
        String minRecordTime;

        switch (finalUrl) {
            // Both record URLs share this branch and are forwarded unchanged, so the started
            // request keeps whichever URL was given.
            case "umu://umu/gsa/jump_to_gsa_record_vertical":
            case "umu://umu/gsa/jump_to_gsa_record":

                //拍摄界面
                source = (String) MapUtil.getOrDefault(paramsMap, "source", "");
                templateId = (String) MapUtil.getOrDefault(paramsMap, "template_id", "");
                templateTitle = (String) MapUtil.getOrDefault(paramsMap, "template_title", "");
                // A missing train_mode defaults to 1; a stored value has to be an Integer for this
                // cast to succeed.
                trainModel = (Integer) MapUtil.getOrDefault(paramsMap, "train_mode", 1);
                UMULog.d("GsaUriRouterHandler", "modelR: " + trainModel);

                // A missing template_images value stays null.
                templateImages = (ArrayList) MapUtil.getOrDefault(paramsMap, "template_images", null);
                minRecordTime = (String) MapUtil.getOrDefault(paramsMap, "max_period", "");
                UMULog.d("GsaUriRouterHandler", "minRecordTime: " + minRecordTime);

                // max_period arrives as a String and is passed on as a long: an empty or missing
                // value gives 0, "30" gives 30L, and a non-numeric string makes Long.valueOf throw
                // NumberFormatException.
                recordTime = TextUtils.isEmpty(minRecordTime) ? 0 : Long.valueOf(minRecordTime);

                new DefaultUriRequest(uriRequest.getContext(), finalUrl)
                        .activityRequestCode(uriRequest.getIntField("request_code", 0))
                        .putExtra("source", source)
                        .putExtra("template_id", templateId)
                        .putExtra("template_title", templateTitle)
                        .putIntentStringArrayListExtra("template_images", templateImages)
                        .putExtra("max_period", recordTime)
                        .putExtra("train_mode", trainModel.intValue())
                        .overridePendingTransition(R.anim.transition_anim_in, R.anim.transition_anim_exit2)
                        .onComplete(new OnCompleteListener() {
                            @Override
                            public void onSuccess(UriRequest result) {
                                int resultCode = result.getResultCode();
                                // Any result code other than 200 is reported as error 500, so the
                                // caller never sees the actual code.
                                if (resultCode == 200) {
                                    uriRequest.getOnCompleteListener().onSuccess(result);
                                } else {
                                    uriRequest.getOnCompleteListener().onError(result, 500);
                                }
                            }

                            @Override
                            public void onError(UriRequest result, int resultCode) {
                                // The real error code is only logged, and the caller still
                                // receives 500.
                                UMULog.d("resultCode: " + resultCode);
                                uriRequest.getOnCompleteListener().onError(result, 500);
                            }
                        }).start();
                break;
            case "umu://gsa/upload":

                //上传界面
                templateTitle = paramsMap.get("template_title") == null ? "" : (String) paramsMap.get("template_title");
                //训练的图片数组
                templateImages = paramsMap.get("template_images") == null ? null : (ArrayList) paramsMap.get("template_images");
                // cache_id goes through toString, so it accepts any type, while the other fields
                // here are cast and must already hold the expected type.
                cacheId = paramsMap.get("cache_id") == null ? null : paramsMap.get("cache_id").toString();
                source = paramsMap.get("source") == null ? "" : (String) paramsMap.get("source");
                videoPath = paramsMap.get("video_path") == null ? "" : (String) paramsMap.get("video_path");
                templateId = paramsMap.get("template_id") == null ? "" : (String) paramsMap.get("template_id");
                // record_time has to be stored as a Long for this cast; a missing value gives 0.
                recordTime = paramsMap.get("record_time") == null ? 0 : (long) paramsMap.get("record_time");

                // Unlike the record branch, this branch passes max_period on as the original
                // String and sets no custom transition animation.
                minRecordTime = (String) MapUtil.getOrDefault(paramsMap, "max_period", "");
                trainModel = (Integer) MapUtil.getOrDefault(paramsMap, "train_mode", 1);
                UMULog.d("GsaUriRouterHandler", "model: " + trainModel);

                new DefaultUriRequest(uriRequest.getContext(), finalUrl)
                        .activityRequestCode(uriRequest.getIntField("request_code", 0))
                        .putExtra("cache_id", cacheId)
                        .putExtra("source", source)
                        .putExtra("template_title", templateTitle)
                        .putExtra("video_path", videoPath)
                        .putExtra("template_id", templateId)
                        .putExtra("record_time", recordTime)
                        .putExtra("max_period", minRecordTime)
                        .putExtra("train_mode", trainModel.intValue())
                        .putIntentStringArrayListExtra("template_images", templateImages)
                        .onComplete(new OnCompleteListener() {
                            @Override
                            public void onSuccess(UriRequest result) {
                                int resultCode = result.getResultCode();
                                if (resultCode == 200) {
                                    uriRequest.getOnCompleteListener().onSuccess(result);
                                } else {
                                    uriRequest.getOnCompleteListener().onError(result, 500);
                                }
                            }

                            @Override
                            public void onError(UriRequest result, int resultCode) {
                                uriRequest.getOnCompleteListener().onError(result, 500);
                            }
                        }).start();
                break;
            default:
                // Any "umu" URL not listed above fails with 500 without starting a request.
                uriRequest.getOnCompleteListener().onError(uriRequest, 500);
                break;
        }
    }
}
