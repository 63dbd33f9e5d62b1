/*
 * Turns the callbacks of one template-list HTTP request into ResponseData2 events on the emitter
 * of that request's inner Observable. onStart emits a start marker, and sendSuccess and
 * sendFailure emit a result for the request's type and page. onEnd emits an end marker and
 * completes the emitter, which lets concatMap move to the next queued request. Each emission is
 * skipped once the emitter is disposed.
 */
package com.melsanor.view.rx;

import com.melsanor.support.log.UMULog;

import java.util.List;

import app.http.callback.ResponseHandler;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class TemplateCallback extends ResponseHandler {

    private final RxPageRecyclerLayout layout;
    private final ObservableEmitter emitter;
    private final RxPageRecyclerLayout.RequestData2 requestData;

    public TemplateCallback(RxPageRecyclerLayout pageRecyclerLayout,
                            ObservableEmitter emitter,
                            RxPageRecyclerLayout.RequestData2 requestData) {
        this.layout = pageRecyclerLayout;
        this.emitter = emitter;
        this.requestData = requestData;
    }

    @Override
    public void onEnd() {
        if (!emitter.isDisposed()) {
            emitter.onNext(new RxPageRecyclerLayout.ResponseData2(false, requestData.type));
            emitter.onComplete();
        }
    }

    @Override
    public void onStart() {
        if (!emitter.isDisposed()) {
            emitter.onNext(new RxPageRecyclerLayout.ResponseData2(true, requestData.type));
        }
    }

    @Override
    public void sendFailure(boolean fromCache, String errorCode, String errorMsg, String originJson) {
        if (!emitter.isDisposed()) {
            emitter.onNext(new RxPageRecyclerLayout.ResponseData2(false,
                    requestData.type, requestData.page, null));
        }
    }

    @Override
    public void sendSuccess(boolean fromCache, String from, String json) {
        UMULog.e("RxLook", "sendSuccess");
        // The JSON goes through the layout's result filter when one is set, then the layout parses
        // it into a list. Both steps run even if the emitter is already disposed; only the
        // emission is skipped.
        String afterFilter = json;
        if (RxPageRecyclerLayout.pageListenerOf(layout) != null) {
            afterFilter = RxPageRecyclerLayout.pageListenerOf(layout).filter(json);
        }

        List list = RxPageRecyclerLayout.parseListOf(layout, afterFilter);
        if (!emitter.isDisposed()) {
            emitter.onNext(new RxPageRecyclerLayout.ResponseData2(true,
                    requestData.type, requestData.page, list));
        }
    }
}
