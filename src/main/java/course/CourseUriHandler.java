/*
 * Reads the target path from the "dispatch_url_key" field and handles two exact course paths. For
 * each, it starts a new DefaultUriRequest to that path, carrying extras copied from the incoming
 * fields. The child's completion is passed on to the original request's listener: result code 200
 * reports success, while any other code or child error reports error 500. shouldHandle accepts
 * every request, so all filtering happens inside handleInternal.
 */
package course;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import app.util.map.MapUtil;

import java.util.HashMap;

/**
 * Routes the repeat-learning and AI audio slides creation course URIs; any other path fails with code 500.
 */
public class CourseUriHandler extends UriHandler {
    @Override
    public void handleInternal(final UriRequest request, UriCallback callback) {
        String basePath = request.getStringField("dispatch_url_key");
        // A missing path, or one without the "umu" prefix, fails with 500 before any route is
        // matched.
        if (basePath == null || !basePath.startsWith("umu")) {
            request.getOnCompleteListener().onError(request, 500);
            return;
        }

        // Values are fetched with MapUtil.getOrDefault and cast to String, so a missing key
        // becomes "" and a non-String value would throw ClassCastException.
        HashMap<String, Object> params = request.getFields();
        // Matching is exact, so the same path with a query string or trailing slash falls to the
        // final branch and fails with 500.
        if (basePath.equals("umu://umu/course/course_repeat_learning_path")) {
            startCourseActivity(request, basePath, params);
        } else if (basePath.equals("umu://umu/course/course_ai_audio_slides_create_path")) {
            // The request code comes from the "request_code" field and defaults to 0 when that
            // field is absent.
            new DefaultUriRequest(request.getContext(), basePath)
                    .activityRequestCode(request.getIntField("request_code", 0))
                    .putExtra("g_group_type", (String) MapUtil.getOrDefault(params, "g_group_type", ""))
                    .putExtra("parent_id", (String) MapUtil.getOrDefault(params, "parent_id", ""))
                    .putExtra("element_id", (String) MapUtil.getOrDefault(params, "element_id", ""))
                    .putExtra("draft_status", (String) MapUtil.getOrDefault(params, "draft_status", ""))
                    .onComplete(new OnCompleteListener() {
                        @Override
                        public void onSuccess(UriRequest uriRequest) {
                            // Only 200 counts as success; any other child result, like a child
                            // error, becomes error 500 on the original request.
                            if (uriRequest.getResultCode() == 200) {
                                request.getOnCompleteListener().onSuccess(uriRequest);
                            } else {
                                request.getOnCompleteListener().onError(uriRequest, 500);
                            }
                        }

                        @Override
                        public void onError(UriRequest uriRequest, int i) {
                            request.getOnCompleteListener().onError(uriRequest, 500);
                        }
                    }).start();
        } else {
            request.getOnCompleteListener().onError(request, 500);
        }
    }

    @Override
    public boolean shouldHandle(UriRequest request) {
        // Because every request is accepted, unknown paths reach handleInternal and fail there
        // with 500 rather than being passed over by the router.
        return true;
    }

    /**
     * Forwards only current_course_id, and since it is public and final, other code can start a
     * course route directly with its own field map.
     */
    public final void startCourseActivity(final UriRequest request, String basePath, HashMap<String, Object> mapping) {
        new DefaultUriRequest(request.getContext(), basePath)
                .activityRequestCode(request.getIntField("request_code", 0))
                .putExtra("current_course_id", (String) MapUtil.getOrDefault(mapping, "current_course_id", ""))
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onSuccess(UriRequest uriRequest) {
                        if (uriRequest.getResultCode() == 200) {
                            request.getOnCompleteListener().onSuccess(uriRequest);
                        } else {
                            request.getOnCompleteListener().onError(uriRequest, 500);
                        }
                    }

                    @Override
                    public void onError(UriRequest uriRequest, int i) {
                        request.getOnCompleteListener().onError(uriRequest, 500);
                    }
                })
                .start();
    }
}
