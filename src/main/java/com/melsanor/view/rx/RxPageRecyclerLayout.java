/*
 * Loads a paged list through one RxJava chain built in initViews. requestPage turns a load type
 * into a RequestData2, which holds the page number and a copy of the query parameters, and pushes
 * it into the chain's emitter. concatMap runs requests one at a time, each as an Observable that
 * calls HttpRequestData.getTemplateList with a TemplateCallback. The callback's start, data and
 * end events arrive as ResponseData2 objects on the scheduler from
 * app.rx.AndroidSchedulers.mainThread. handleResponse maps them onto the refresh indicator and the
 * parent's success or failure hooks.
 */
package com.melsanor.view.rx;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.http.HttpRequestData;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;

/**
 * 分页列表，处理页码变更与分页加载
 */
public class RxPageRecyclerLayout<T> extends PageRecyclerLayout {

    /**
     * Holds the subscription to the request chain created by setupRequestChain.
     */
    public Disposable disposable;

    /**
     * Entry point of the chain, captured synchronously when setupRequestChain subscribes;
     * requestPage drops requests while it is null.
     */
    public ObservableEmitter emitter;

    public RxPageRecyclerLayout(Context context) {
        super(context);
    }

    public RxPageRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RxPageRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 供 TemplateCallback 访问父类的受保护成员
    public static PageRecyclerLayout.OnRequestResultFilterListener pageListenerOf(RxPageRecyclerLayout layout) {
        // These static accessors let TemplateCallback reach the result filter and
        // parseList.
        return layout.filterListener;
    }

    public static List parseListOf(RxPageRecyclerLayout layout, String json) {
        return layout.parseList(json);
    }

    public final void setEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    public final void requestTemplates(RequestData2 requestData, ObservableEmitter emitter) {
        UMULog.e("RxLook", "requestData : " + requestData);
        HttpRequestData.getTemplateList(url, requestData.queryMap, new TemplateCallback(this, emitter, requestData));
    }

    /**
     * Load type 1 always asks for page 1 and leaves pageNum unchanged. Any other type advances
     * pageNum first: pageNum 3 gives page 4, and pageNum becomes 4.
     */
    public final RequestData2 createRequestData(int type) {
        ensureParams();
        int page = 1;
        if (type != 1) { // 翻页，页码增加
            page = 1 + pageNum;
            pageNum = page;
        }
        // Each RequestData2 holds its own copy of requestParams, so a later call does not rewrite
        // "page" in a request still queued.
        requestParams.put("page", page);
        return new RequestData2(type, page, new HashMap(requestParams));
    }

    /**
     * Nothing is sent until concatMap subscribes to this Observable; only then does the HTTP
     * request start, with this emitter passed to the callback.
     */
    public final ObservableSource requestSingle(RequestData2 requestData) {
        return Observable.create(emitter -> requestTemplates(requestData, emitter))
                .subscribeOn(app.rx.AndroidSchedulers.mainThread());
    }

    // 请求参数 -> 网络请求 -> 处理响应
    public final void setupRequestChain() {
        // concatMap keeps requests in the order they were submitted. Before sending the next one
        // it waits for each inner Observable to complete, which TemplateCallback signals in onEnd.
        disposable = Observable.create(emitter -> setEmitter(emitter))
                .concatMap(requestData -> requestSingle((RequestData2) requestData))
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(responseData -> handleResponse((ResponseData2) responseData));
    }

    public final void handleResponse(ResponseData2 responseData) {
        UMULog.e("RxLook", "responseData : " + responseData.toString());
        // Start events show the refresh indicator only for load type 2; other types start without
        // it.
        if (responseData.isStart) {
            if (responseData.type == 2) {
                startRefreshing();
            }
        } else {
            // End events stop the refresh indicator for types 1 and 2, ignore type 3, and throw
            // for any other type.
            if (responseData.isEnd) {
                switch (responseData.type) {
                    case 1:
                    case 2:
                        stopRefreshing();
                        break;
                    case 3:
                        break;
                    default:
                        throw new RuntimeException("LoadType");
                }
            } else {
                // Events that are neither start nor end carry the result. On success, data is the
                // parsed list for that page; on failure, only the type is passed on.
                if (responseData.isSuccess) {
                    onRequestSuccess(responseData.type, responseData.page, (List<T>) responseData.data);
                } else {
                    onRequestFailure(responseData.type);
                }
            }
        }
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
        setupRequestChain();
    }

    @Override
    public void requestPage(int loadType) {
        if (emitter != null) {
            emitter.onNext(createRequestData(loadType));
        }
    }

    /**
     * One queued request: the load type, the page number and the query map sent to
     * getTemplateList.
     */
    public static class RequestData2 {
        public HashMap queryMap;
        public int type;
        public int page;

        public RequestData2(int type, int page, HashMap params) {
            this.type = type;
            this.page = page;
            this.queryMap = params;
        }

        @Override
        public String toString() {
            return "RequestData{" +
                    "queryMap=" + queryMap +
                    ", type=" + type +
                    ", page=" + page +
                    '}';
        }
    }

    /**
     * The two constructors make two kinds of event. The four-argument one carries a result with
     * isStart and isEnd both false. The two-argument one makes a start marker when start is true
     * and an end marker when it is false.
     */
    public static class ResponseData2 {
        public boolean isSuccess;
        public boolean isStart;
        public boolean isEnd;
        public int type;
        public int page;
        public Object data;

        public ResponseData2(boolean success, int type, int page, Object data) {
            this.isSuccess = success;
            this.type = type;
            this.page = page;
            this.data = data;
        }

        public ResponseData2(boolean start, int type) {
            this.isStart = start;
            this.isEnd = !start;
            this.type = type;
        }

        @Override
        public String toString() {
            return "ResponseData{" +
                    "isSuccess=" + isSuccess +
                    ", isStart=" + isStart +
                    ", isEnd=" + isEnd +
                    ", type=" + type +
                    ", page=" + page +
                    ", data=" + data +
                    '}';
        }
    }
}
