/*
 * Loads a homework cover into the item's cover ImageView once a pre-sign step reports back through
 * the ResultCallback interface. onFinish loads the bean's own cover URL with an empty extras map.
 * onResult reads its two arguments as a signed path and a config id, logs them, and loads that
 * path with the headers returned by getHeadersFor. Both paths move to the activity's UI thread
 * before building an ImageLoadRequestBuilder, submit it through AuthGatewayFactory.create(), and
 * attach a listener that only logs.
 */
package com.melsanor.adapter.item;

import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.support.log.UMULog;

import imageload.ImageLoadRequestBuilder;

import java.util.HashMap;

import app.source.AuthGatewayFactory;

public class CoverImageCallback implements ResultCallback {

    private final HomeworkShowItem item;

    private final HomeworkItemBean bean;

    public CoverImageCallback(HomeworkShowItem item, HomeworkItemBean bean) {
        super();
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onFinish() {
        item.coverEndActivity().runOnUiThread(() -> loadCoverImage(bean));
    }

    private void loadCoverImage(HomeworkItemBean bean) {
        AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                .setContext(item.coverLoadActivity())
                .setUrl(bean.getCoverUrl())
                .setExtras(new HashMap<>())
                .setTarget(item.getCoverImage())
                .setListener(new FallbackLoadLogListener(CoverImageCallback.this))
        );
    }

    @Override
    public void onResult(Object data1, Object data2) {
        // A non-String argument fails this cast with ClassCastException, while null values pass
        // through to the load unchanged.
        onPreSignedUrl((String) data1, (String) data2);
    }

    public void onPreSignedUrl(String path, String configId) {
        item.excellentDialogActivity().runOnUiThread(() -> loadPreSignedImage(path, configId));
    }

    private void loadPreSignedImage(String path, String configId) {
        UMULog.d("preSignedUrl path： " + path);
        UMULog.d("preSignedUrl configId： " + configId);

        AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
                .setContext(item.preSignedActivity())
                .setUrl(path)
                .setExtras(AuthGatewayFactory.create().getHeadersFor(path))
                .setTarget(item.getCoverImage())
                .setListener(new CoverLoadLogListener(CoverImageCallback.this))
        );
    }
}
