/*
 * Loads a list page by page and feeds the pages into a BaseRecyclerViewAdapter. requestPage picks
 * the page number, puts it into requestParams and sends the request through ApiAgent. On success,
 * the raw result passes through the optional filter, is parsed off the main thread, and is applied
 * on the main thread either by the intercept listener or by onRequestSuccess, which sets, appends
 * or prepends items by request type. Request types: 1 is refresh and 2 is reload, both replacing
 * items; 3 appends and 4 prepends. The loading flag allows only one request at a time, and a
 * failure of type 2 or 3 rolls pageNum back.
 */
package com.melsanor.business.widget.recycle;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import th.ApiParams;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageRecyclerLayout<T> extends MultiRecyclerLayout {

    public TypeToken token;
    public OnRequestResultFilterListener filterListener;
    public OnRequestResultInterceptListener interceptListener;
    public OnRequestSuccessListener successListener;
    public BaseRecyclerViewAdapter adapter3;

    /**
     * Page size, sent as "size" once the parameter map exists.
     */
    public int size = 20;

    /**
     * Created on demand by ensureParams; "page" is overwritten on every request, and any other
     * entries are sent as they stand.
     */
    public HashMap requestParams;
    public String url;
    //默认HOST是tapp，增加接口直接使用tapp 也支持不同的接口设置不同的HOST
    public String host;
    /**
     * Set from the start of requestPage until the result is applied on the main thread or the
     * request fails.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Last page requested by a type 2 or 3 request; successes of type 1 and 4 reset it to 1.
     */
    public int pageNum;
    public int httpModel = 1;

    public PageRecyclerLayout(Context context) {
        super(context, null);
    }

    public PageRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PageRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List parseList(String result) {
        return (List) JsonUtil.Json2ListObject(result, token);
    }

    /**
     * When the host Activity is finishing, it returns early, so pageNum is not rolled back either.
     */
    public void onRequestFailure(int requestType) {
        Context context = getContext();
        //Activity detech退出页面的话不需要处理提示
        if (null != context && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        switch (requestType) {
            case 2:
                showError();
                break;
            case 3:
                adapter3.setFooterState(0, false);
                break;
            default:
                break;
        }
        // Refresh requests did not advance the page number
        if (requestType == 1 || requestType == 4) {
            return;
        }
        // Example: pageNum 3, a type 3 request fails and pageNum drops to 2, so the next load-more
        // asks for page 3 again.
        pageNum--;
    }

    /**
     * The success listener sees the data before the adapter changes. When the Activity is
     * finishing, nothing is applied.
     */
    public void onRequestSuccess(int requestType, int page, List data) {
        Context context = getContext();
        //Activity detech退出页面的话不需要处理提示
        if (null != context && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (adapter3 == null) {
            throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
        }
        showContent();
        if (null != successListener) {
            successListener.onSuccess(requestType, page, data);
        }
        switch (requestType) {
            case 1:
                pageNum = 1;
                adapter3.setItems(data);
                break;
            case 2:
                // No pageNum change is needed, because reload set it to 0 and requestPage raised
                // it to 1.
                adapter3.setItems(data);
                break;
            case 3:
                adapter3.appendItems(data);
                break;
            case 4:
                pageNum = 1;
                adapter3.prependItems(data);
                break;
            default:
                break;
        }
    }

    public List<T> getData() {
        if (adapter3 == null) {
            throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
        }
        return adapter3.getItems();
    }

    /**
     * Returns the live map, so entries added here go out with the next request.
     */
    public HashMap<String, Object> getMap() {
        ensureParams();
        return requestParams;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
        host = HostUtil.HOST_TAPP;
        // Pull-to-refresh sends a type 1 request.
        setOnRefreshListener(this::refresh);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types leave adapter3 unchanged, possibly null, and then the data methods
        // throw.
        if (adapter instanceof BaseRecyclerViewAdapter) {
            adapter3 = (BaseRecyclerViewAdapter) adapter;
        }
    }

    public void setClazz(Class<T> clazz) {
        throw new RuntimeException("PageRecyclerLayout use setToken() instead setClazz()");
    }

    public void setData(List<T> data) {
        if (adapter3 == null) {
            throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
        }
        adapter3.setItems(data);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttpModel(int model) {
        this.httpModel = model;
    }

    /**
     * 空实现，传入的listener不会被使用
     */
    public void setOnDataTransformListener(OnDataTransformListener listener) {
    }

    /**
     * 有时候需要对服务器返回的数据做一些修改，可以通过该口，对返回result进行处理
     */
    public void setOnRequestResultFilterListener(OnRequestResultFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * 在返回结果和页面刷新之间做一些处理
     */
    public void setOnRequestResultInterceptListener(OnRequestResultInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public void setOnRequestSuccessListener(OnRequestSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Updates the map as well, so the new size takes effect on the next request.
     */
    public void setSize(int size) {
        this.size = size;
        getMap().put("size", size);
    }

    public void setToken(TypeToken token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addData(List data) {
        if (adapter3 == null) {
            throw new RuntimeException("adapter is null, must invoke setAdapter method before.");
        }
        adapter3.appendItems(data);
    }

    public void reload() {
        // Set to 0 so the increment in requestPage makes the reload ask for page 1.
        pageNum = 0;
        requestPage(2);
    }

    public void ensureParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("size", size);
        }
    }

    public final void refresh() {
        requestPage(1);
    }

    public void requestPage(int requestType) {
        // A request is already running. Refresh stops its indicator here because no end callback
        // will come for it.
        if (!loading.compareAndSet(false, true)) {
            if (requestType == 1) {
                stopRefreshing();
            }
            return;
        }
        ensureParams();
        int pageToLoad = 1;
        // Example: pageNum 2 with type 3 becomes 3 and page 3 is requested; types 1 and 4 always
        // ask for page 1 and leave pageNum alone.
        if (requestType != 1 && requestType != 4) {
            pageNum++;
            pageToLoad = pageNum;
        }
        requestParams.put("page", pageToLoad);
        ApiParams params = new ApiParams();
        // The host goes in ApiParams.url and the endpoint url in ApiParams.tag.
        params.url = host;
        params.tag = url;
        params.requestType = httpModel;
        params.params = requestParams;
        final int finalRequestType = requestType;
        final int finalPageToLoad = pageToLoad;
        ApiAgent.request(params.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
                Context context = getContext();
                // Types 1, 2 and 4 stop the refresh indicator; type 3 does not; nothing is done
                // while the Activity is finishing.
                if ((null == context || !(context instanceof Activity) || !((Activity) context).isFinishing())
                        && (finalRequestType == 1
                        || finalRequestType == 2
                        || finalRequestType == 4)) {
                    stopRefreshing();
                }
            }

            @Override
            public void failure(String statusCode, String subCode, String message) {
                // Cleared before the failure handling, so a request started from that handling is
                // not refused.
                loading.set(false);
                onRequestFailure(finalRequestType);
            }

            @Override
            public void start() {
                // Only reload shows the full-screen loading state; the other types keep the
                // current content visible.
                if (finalRequestType == 2) {
                    showLoading();
                }
            }
            @Override
            public void success(String statusCode, String subCode, ApiObj data) {
                // Cleared only once the result is applied on the main thread, so no other request
                // can start while this result is still being parsed.
                Context context = getContext();
                if (null != context && context instanceof Activity && ((Activity) context).isFinishing()) {
                    loading.set(false);
                    return;
                }
                // The raw body is read from params.result, not from the ApiObj argument.
                String result = params.result;
                if (filterListener != null) {
                    result = filterListener.filter(result);
                }
                final String json = result;
                // Parsing runs off the main thread; the result goes back to it before the adapter
                // is touched (not by View.post: sent from here while the window attaches, it can
                // land in the view's queue after the attach ran it, and is never run).
                OS.async(()->{
                    List<T> list = parseList(json);
                    OS.runOnUiThread(()-> {
                        loading.set(false);
                        onRequestSuccessListener(finalRequestType, finalPageToLoad, list);
                    });
                });
            }

            // An intercept listener replaces onRequestSuccess completely, so the adapter is not
            // updated and the content state is not shown unless the listener does it.
            private void onRequestSuccessListener(int requestType, int page, List<T> list) {
                if (null != interceptListener) {
                    interceptListener.intercept(requestType, page, list);
                    return;
                }
                onRequestSuccess(requestType, page, list);
            }
        });
    }

    public interface OnDataTransformListener {
    }

    public interface OnRequestResultFilterListener {
        String filter(String result);
    }

    public interface OnRequestResultInterceptListener {
        void intercept(int requestType, int page, List data);
    }

    public interface OnRequestSuccessListener {
        void onSuccess(int requestType, int page, List data);
    }

    @Override
    public BaseRecyclerViewAdapter<T> getAdapter() {
        return adapter3;
    }
}
