/*
 * Binds the shared more-settings screen to the check-in element by returning its route URL and
 * settings key.
 */
package com.melsanor.element.checkin.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

public final class CheckInSettingActivity extends MoreSettingActivity {

	@Override
	public String getUrl() {
		return "umu://element/check-in-more-setting";
	}

	@Override
	public String getMoreSettingKey() {
		return "elementCheckInSetting";
	}

}
