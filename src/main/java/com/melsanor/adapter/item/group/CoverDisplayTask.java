/*
 * Loads the unsigned cover URL straight into the item's photo view through the gateway's
 * plain-image loader. CoverAuthCallback.onFinish posts it on the UI thread.
 */
package com.melsanor.adapter.item.group;

import app.source.AuthGatewayFactory;

/**
 * 直接加载封面图
 */
public class CoverDisplayTask implements Runnable {
	public final CoverAuthCallback coverAuthCallback;

	public CoverDisplayTask(CoverAuthCallback coverAuthCallback) {
		this.coverAuthCallback = coverAuthCallback;
	}

	@Override
	public void run() {
		AuthGatewayFactory.create().loadPlainImage(GroupElementBaseItem.getActivityForImage(coverAuthCallback.item), coverAuthCallback.coverUrl, GroupElementBaseItem.getPhotoView(coverAuthCallback.item));
	}
}
