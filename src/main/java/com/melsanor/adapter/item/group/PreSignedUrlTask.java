/*
 * Runnable that CoverAuthCallback posts on the UI thread once a presigned path arrives. It logs
 * the path and the config id. It then submits an image load request for that path, carrying the
 * gateway's headers for the same path. The request targets the item's photo view and reports to
 * ImageLoadCallback.
 */
package com.melsanor.adapter.item.group;

import com.melsanor.support.log.UMULog;

import app.source.AuthGatewayFactory;
import imageload.ImageLoadRequestBuilder;

/**
 * 使用预签名地址加载封面图
 */
public class PreSignedUrlTask implements Runnable {
	public final CoverAuthCallback coverAuthCallback;

	public final String path;
	public final String configId;

	public PreSignedUrlTask(CoverAuthCallback coverAuthCallback, String path, String configId) {
		this.coverAuthCallback = coverAuthCallback;
		this.path = path;
		this.configId = configId;
	}

	@Override
	public void run() {
		UMULog.d("GroupEBItem", "preSignedUrl path： " + path);
		UMULog.d("GroupEBItem", "preSignedUrl configId： " + configId);
		AuthGatewayFactory.create().submitTask(new ImageLoadRequestBuilder()
				.setContext(GroupElementBaseItem.getActivityForUpload(coverAuthCallback.item))
				.setUrl(path)
				.setExtras(AuthGatewayFactory.create().getHeadersFor(path))
				.setTarget(GroupElementBaseItem.getPhotoView(coverAuthCallback.item))
				.setListener(new ImageLoadCallback(this)));
	}
}
