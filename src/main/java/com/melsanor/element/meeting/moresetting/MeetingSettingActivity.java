/*
 * Binds the meeting element's more-settings screen to its route string and settings key, both
 * overridden from MoreSettingActivity.
 */
package com.melsanor.element.meeting.moresetting;

import com.melsanor.element.common.moresetting.base.MoreSettingActivity;

/**
 * 会议更多设置
 */
public final class MeetingSettingActivity extends MoreSettingActivity {
    @Override
    public String getUrl() {
        return "umu://element/meeting-more-setting";
    }

    @Override
    public String getMoreSettingKey() {
        return "elementMeetingMoreSetting";
    }
}
