/*
 * Shows the Flutter account-closing failure route with the model map and password this page was
 * opened with, and logs out when the route reports success.
 */
package com.melsanor.flutter.activity.account;

import android.content.Intent;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

import app.flutter4.ResultReplier;

public class AccountCloseFailureActivity extends FlutterDefaultLifeRecycleProxyActivity {

	public HashMap model;
	public String password;

	@Override
	public String getUrl() {
		return "umu://setting/account_logout_Fail";
	}

	@Override
	public Map getUrlParams() {
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("model", model);
		resultMap.put("password",password);
		return resultMap;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// getUrlParams passes both fields on as they stand, so a missing extra reaches the route
		// as null.
		model = (HashMap) intent.getSerializableExtra("model");
		password = intent.getStringExtra("password");
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		if(super.dispatch(data, replier)) {
			return true;
		}
		// Only the success call is handled here. Any other method the base class did not claim
		// returns false.
		if ("accountLogoutSuccess".equals(data.method)) {
			NavigationUtil.logout(this);
			return true;
		}
		return false;
	}


}
