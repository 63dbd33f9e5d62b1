/*
 * Hosts the Flutter account-closing route and gives it the current user's profile. getUrlParams
 * sends the name, account, WeChat binding, avatar, email and medal level. dispatch then turns the
 * route's outcome calls into native steps: logging out, opening the failure or verification page
 * with the route's model, or opening the account-deletion web page.
 */
package com.melsanor.flutter.activity.account;

import com.library.util.NumberUtil;
import com.library.util.StableUrl;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

import app.flutter4.ResultReplier;

public class AccountCloseActivity extends FlutterDefaultLifeRecycleProxyActivity {

	@Override
	public String getUrl() {
		return "umu://setting/account/logout";
	}

	@Override
	public Map getUrlParams() {
		Map<String, Object> resultMap = new HashMap<>();
		Teacher teacher = Teacher.newInstance();
		// With no current user, the route gets an empty map rather than null.
		if (teacher != null) {
			resultMap.put("nickname", teacher.teacherName);
			resultMap.put("accountName", teacher.phone);
			resultMap.put("bindWX", teacher.bindWx);
			resultMap.put("headUrl", teacher.photoUrl);
			resultMap.put("email", teacher.email);
			Map<String, Object> medalInfo = new HashMap<>();
			// userLevel is held as a string. It is parsed to an int so the route receives a number
			// under medalInfo.level.
			medalInfo.put("level", NumberUtil.parseInt(teacher.userLevel));
			resultMap.put("medalInfo", medalInfo);
		}
		return resultMap;
	}

	@Override
	public boolean dispatch(RequestData data, ResultReplier replier) {
		// The base class gets the first chance at every call. Only calls it leaves unhandled reach
		// the switch, and unknown methods return false.
		if(super.dispatch(data, replier)) {
			return true;
		}
		switch (data.method) {
			case "accountLogoutSuccess" -> {
				NavigationUtil.logout(this);
				return true;
			}
			case "accountLogoutFail" -> {
				NavigationUtil.goAccountCloseFailure(this,(Map) data.args.get("model"), (String) data.args.get("password"));
				return true;
			}
			case "accountVerification" -> {
				NavigationUtil.goAccountCloseVerification(this,(Map) data.args.get("model"));
				return true;
			}
			case "accountLogoutProtocol" -> {
				UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(this, StableUrl.getAccountDeleteUrl());
				builder.open();
				return true;
			}
		}
		return false;
	}

}
