/*
 * Group element row using the inner layout: GroupElementBaseItem builds it with hasExtraState set
 * true, and initViews adds localized labels for the elective and open-session text views after the
 * base setup.
 */
package com.melsanor.adapter.item.group;

import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;

import selection.GroupDataProvider;

public class GroupElementInnerItem extends GroupElementBaseItem {

    public GroupElementInnerItem(ViewGroup parent, GroupDataProvider host) {
        super(R.layout.adapter_group_element_inner, parent, host);
        hasExtraState = true;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Both label views are used without null checks, so this layout must contain them.
        TextView electiveView = (TextView) findViewById(R.id.tv_elective);
        electiveView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.require_off));

        TextView openView = (TextView) findViewById(R.id.tv_open_session);
        openView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.open_session));
    }
}
