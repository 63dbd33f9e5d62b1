/*
 * Turns a local document into a list of page images through three chained asynchronous steps.
 * LocalDocumentUploader uploads the file and reports progress, and the returned URL is sent to
 * convertDocToImg. If that reply carries a task_id, queryDocToImgStatus is polled until the status
 * is 1 or -1. Every Rx subscription goes into one CompositeDisposable, and clearing it is also how
 * polling stops. Because of that, ending one poll disposes everything the instance holds,
 * including any other conversion running on the same converter. The static parsing helpers accept
 * a data body that is either a JSON object or an array, using the array's first element.
 */
package app.document;

import app.mvp.StatsCallback;

import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;

import app.homework.result.ResponseBodyWrapper;

import app.docimg.DocToImgApi;

import app.document.upload.LocalDocumentUploader;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.core.Observable;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 负责将本地文档转换为图片列表。
 *
 * 使用流程（{@link #convertDocument}）：
 *   Step 1 → 上传文档文件，获取服务端 URL
 *   Step 2 → 调用转图接口，获取 task_id
 *   Step 3 → 每隔 3 秒轮询进度接口，直到任务完成或失败
 *   回调   → {@link Callback2}
 */

public class DocumentConverter {

    public interface Callback2 {
        /** 上传完成，开始调用转图接口 */
        void onStart();

        /** 上传开始前回调 */
        void onPending();

        /** 上传进度 */
        void onProgress(int progress);

        /** 转图失败（转图接口失败、未返回 task_id、轮询异常或任务状态为 -1） */
        void onFailure();

        /** 上传出错时回调 */
        void onComplete();

        /** 转图成功，paths 是图片列表 */
        void onSuccess(List<ImageItem> paths);
    }

    /** 转图结果中的单张图片信息。note 为当前页口播文案。 */
    public static class ImageItem {
        public final String url;
        public final String note;

        public ImageItem(String url, String note) {
            this.url = url;
            this.note = note;
        }
    }

    /**
     * Holds the step 2 and step 3 subscriptions; clear disposes them all but leaves the container
     * usable for later adds.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable _subscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    public DocToImgApi _api;

    /**
     * The Retrofit service for HOST_M is created on first use and reused for every later request.
     */
    public final DocToImgApi getApi() {
        if (_api == null) {
            _api = (DocToImgApi) RetrofitClient.getInstance(HostUtil.HOST_M).getService(DocToImgApi.class);
        }
        return _api;
    }

    public void clearSubscriptions() {
        _subscriptions.clear();
    }

    /**
     * 入口：执行完整转图流程。
     * 上传成功后提交转图，并在成功/失败时回调。
     */
    public void convertDocument(BaseActivity activity, LocalDocumentBean document, Callback2 callback) {
        // onPending is called synchronously, before the upload is started.
        callback.onPending();
        LocalDocumentUploader.uploadDocumentWithFlag(activity, document, false, new StatsCallback() {
            @Override
            public void onError(String reportKey, String errorMessage) {
                // An upload error reaches the caller as onComplete, not onFailure, and no
                // conversion is attempted.
                callback.onComplete();
            }

            @Override
            public void onStats(String reportKey, String businessKey, int progress, long usedTime) {
                callback.onProgress(progress);
            }

            @Override
            public void onResult(String reportKey, Object data, String businessKey) {
                // The uploader's result data is cast to String, so it must be the uploaded file's
                // URL as a String.
                handleResult(reportKey, (String) data, businessKey);
            }

            public void handleResult(String reportKey, String url, String businessKey) {
                callback.onStart();
                String type = resolveDocType(document.getExt());
                // uploadDocument is step 2: it submits the uploaded URL for conversion.
                uploadDocument(type, document.resourceId, url, callback);
            }

            @Override
            public void end() {

            }
        });
    }

    /** Step 2：携带 Step 1 返回的 URL，调用服务端转图接口，获取 task_id。 */
    public final void uploadDocument(String docType, String resourceId, String url, Callback2 callback) {
        // The third argument is the fixed string "1".
        Observable<ResponseBodyWrapper> publisher = getApi().convertDocToImg(docType, resourceId, "1", url);
        NoOpConsumer<ResponseBodyWrapper> onSuccess = new NoOpConsumer<ResponseBodyWrapper>() {
            @Override
            public void accept(ResponseBodyWrapper wrapper) {
                // The task id only decides whether polling starts; the poll requests identify the
                // job by docType and resourceId alone.
                String taskId = parseTaskId(wrapper);
                if (taskId != null && !taskId.isEmpty()) {
                    pollTaskResult(docType, resourceId, callback);
                    return;
                }
                // A reply with a missing or empty task_id ends the flow with onFailure and no
                // polling.
                callback.onFailure();
            }
        };
        FailureConsumer onFailure = new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                callback.onFailure();
                return true; // 拦截异常
            }
        };
        _subscriptions.add(RxSchedulers.subscribe(publisher, onSuccess, onFailure));
    }

    /** Step 3：每 3 秒轮询进度接口，直到状态为 1（成功）或 -1（失败）。 */
    public final void pollTaskResult(String docType, String resourceId, Callback2 callback) {
        // interval(0, 3s) fires the first poll at once and then every 3 seconds. flatMap does not
        // wait for a reply, so polls can overlap and their results can arrive out of order.
        Observable<ResponseBodyWrapper> streamingApi = Observable.interval(0L, 3L, TimeUnit.SECONDS).flatMap(variable -> requestPoll(docType, resourceId, variable));
        Observable<ResponseBodyWrapper> publisher = streamingApi;
        NoOpConsumer<ResponseBodyWrapper> onSuccess = new NoOpConsumer<ResponseBodyWrapper>() {
            @Override
            public void accept(ResponseBodyWrapper wrapper) {
                // Any other status, including 0 for an unreadable body, leaves the interval
                // running; nothing here caps the number of polls.
                int status = parseStatus(wrapper);
                if (status == 1) {
                    callback.onSuccess(parseImageList(wrapper));
                    // Clearing disposes the interval, so no further polls are sent after a final
                    // status.
                    clearSubscriptions();
                } else if (status == -1) {
                    callback.onFailure();
                    clearSubscriptions();
                }
            }
        };
        FailureConsumer onFailure = new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                // A single failed poll request ends polling with onFailure, because an error
                // terminates the merged stream.
                callback.onFailure();
                clearSubscriptions();
                return true; // 拦截异常
            }
        };
        _subscriptions.add(RxSchedulers.subscribe(publisher, onSuccess, onFailure));
    }

    /**
     * The tick count in variable is ignored; each tick just builds a fresh status request.
     */
    public final Observable<ResponseBodyWrapper> requestPoll(String docType, String resourceId, Long variable) {
        return getApi().queryDocToImgStatus(docType, resourceId);
    }

    /** 根据文件扩展名判断文档类型：pdf → "pdf"，其他 → "ppt"。 */
    public final String resolveDocType(String ext) {
        // The comparison ignores case: "PDF" gives "pdf", while "docx" or a null ext gives "ppt".
        return "pdf".equalsIgnoreCase(ext) ? "pdf" : "ppt";
    }

    // ──────────────────────────────────────────────────
    // data 字段 Map 中提取 task_id
    public static String parseTaskId(ResponseBodyWrapper wrapper) {
        // task_id is read from the top level of the body; a non-string value is turned into text
        // with String.valueOf.
        if (wrapper == null || wrapper.body == null) return null;
        Map<String, Object> map = JsonUtil.json2Map(wrapper.body);
        if (map == null) return null;
        Object id = map.get("task_id");
        return id != null ? String.valueOf(id) : null;
    }

    // 兼容两种数据结构：
    //   {"status": 1, "img_list": [{"url":"...", "note":"..."}, ...]}  ← Map 对象
    //   [{"status": 1, "img_list": [...]}]                             ← Array 对象
    public static int parseStatus(ResponseBodyWrapper wrapper) {
        // Examples: {"status":"1"} gives 1, [{"status":-1}] gives -1, and {"status":"done"} or a
        // missing status gives 0, which the poller treats as still running.
        Map<String, Object> map = parseResultMap(wrapper);
        if (map == null) return 0;
        Object status = map.get("status");
        if (status instanceof Number) return ((Number) status).intValue();
        if (status == null) return 0;
        try {
            return Integer.parseInt(status.toString());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * 从进度接口的 data 字段中提取 img_list，解析为 ImageItem 列表。
     * 每个元素包含原图 URL 及当前页口播文案。
     */
    public static List<ImageItem> parseImageList(ResponseBodyWrapper wrapper) {
        List<ImageItem> result = new ArrayList<>();
        Map<String, Object> map = parseResultMap(wrapper);
        if (map == null) return result;
        Object listObj = map.get("img_list");
        // img_list must be a list. Entries that are not maps or have no url are skipped, and note
        // may be null. Example: [{"url":"a","note":"n"},{"note":"x"}] yields one item.
        if (!(listObj instanceof List)) return result;
        for (Object item : (List<?>) listObj) {
            if (!(item instanceof Map)) continue;
            Map<?, ?> itemMap = (Map<?, ?>) item;
            Object url = itemMap.get("url");
            if (url == null) continue;
            Object note = itemMap.get("note");
            result.add(new ImageItem(url.toString(), note != null ? note.toString() : null));
        }
        return result;
    }
    /**
     * 将 data 字段解析为 Map，兼容 Map 对象和 Array 对象两种结构。
     * 若为 Array 则取第一个元素。
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseResultMap(ResponseBodyWrapper wrapper) {
        if (wrapper == null || wrapper.body == null) return null;
        // The trimmed body is used only for the "[" test and the array parse; an object body goes
        // to json2Map as received. An empty array or an array parse error gives null.
        String body = wrapper.body.trim();
        if (body.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(body);
                if (array.length() == 0) return null;
                return JsonUtil.json2Map(array.getJSONObject(0).toString());
            } catch (JSONException e) {
                // parse failure, return null
            }
            return null;
        }
        return JsonUtil.json2Map(wrapper.body);
    }

}
