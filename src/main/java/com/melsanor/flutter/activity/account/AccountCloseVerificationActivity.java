/*
 * Shows the Flutter account-closing verification route with the model map from its intent, and
 * acts on the route's result. Failure opens the failure page with the returned model and password,
 * and success logs out.
 */
package com.melsanor.flutter.activity.account;

import android.content.Intent;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

import app.flutter4.ResultReplier;

public class AccountCloseVerificationActivity extends FlutterDefaultLifeRecycleProxyActivity {

	public HashMap model;

	@Override
	public String getUrl() {
		return "umu://setting/account_verification";
	}

	@Override
	public Map getUrlParams() {
		Map map = new HashMap<>();
		map.put("model",model);
		return map;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// getUrlParams passes this model on unchanged, so without the extra the route gets a null
		// model.
		model = (HashMap) intent.getSerializableExtra("model");
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		if(super.dispatch(data, replier)) {
			return true;
		}
		switch (data.method) {
			case "accountLogoutFail" -> {
				// The failure page receives the model and password from this call's arguments, not
				// the model this page was opened with.
				NavigationUtil.goAccountCloseFailure(this,(Map) data.args.get("model"), (String) data.args.get("password"));
				return true;
			}
			case "accountLogoutSuccess" -> {
				NavigationUtil.logout(this);
				return true;
			}
		}
		return false;
	}
}
