/*
 * Shows the enrollment expiry for a group as a localized date and time with minutes.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.model.GroupData;

import app.common.TimeFormat;

public class GroupOverdueItem extends Item<GroupData> {

    public TextView expireText;

    public GroupOverdueItem(ViewGroup parent) {
        super(R.layout.adapter_group_overdue, parent);
    }

    @Override
    public void bindListeners(Context context) {
    }

    @Override
    public void initViews() {
        expireText = findViewById(R.id.tv_content);

    }

    @Override
    public void bindData(int p, GroupData data) {
        if (data == null || data.groupInfo == null) return;
        // enrollExpireTs holds seconds as text; it is parsed and multiplied by 1000 to get
        // milliseconds, so "90" becomes 90000.
        expireText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_expiration_time,
                TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(data.groupInfo.enrollExpireTs) * 1000)));
    }
}
