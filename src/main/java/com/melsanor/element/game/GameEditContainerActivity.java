/*
 * Edit container screen that, after base creation, adds the Flutter channel handler supplied by
 * RthCardService.
 */
package com.melsanor.element.game;

import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.melsanor.element.common.SessionEditContainerActivity;
import com.melsanor.service.RthCardService;

import flutter.bridge2.ChannelHandler;

public final class GameEditContainerActivity extends SessionEditContainerActivity {

	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RthCardService rthCardService = Router.getService(RthCardService.class);
		// These checks let the screen open without the card service or its handler, skipping
		// registration.
		if (rthCardService != null) {
			ChannelHandler flutterHandler = rthCardService.getFlutterHandler();
			if (flutterHandler != null) {
				channelHandler.registerHandler(flutterHandler);
			}
		}
	}

}
