// Stand-in for WMRouter (com.sankuai.waimai.router, not served): asks its child handlers in turn, the highest
// priority first, until one completes the request.
package com.sankuai.waimai.router.core;

import java.util.ArrayList;
import java.util.List;

public class ChainedHandler extends UriHandler {
    private final List<UriHandler> children = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public synchronized ChainedHandler addChildHandler(UriHandler handler, int priority) {
        int i = 0;
        while (i < priorities.size() && priorities.get(i) >= priority) {
            i++;
        }
        children.add(i, handler);
        priorities.add(i, priority);
        return this;
    }

    public ChainedHandler addChildHandler(UriHandler handler) {
        return addChildHandler(handler, 0);
    }

    protected synchronized List<UriHandler> getChildren() {
        return new ArrayList<>(children);
    }

    @Override
    public boolean shouldHandle(UriRequest request) {
        return !getChildren().isEmpty();
    }

    @Override
    public void handleInternal(UriRequest request, UriCallback callback) {
        next(getChildren(), 0, request, callback);
    }

    private void next(List<UriHandler> list, int index, UriRequest request, UriCallback callback) {
        if (index >= list.size()) {
            callback.onNext();
            return;
        }
        list.get(index).handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(list, index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
