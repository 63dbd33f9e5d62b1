/*
 * Shows the enrollment entry in a group timeline as a fixed element of type 9. It reads the
 * student count from an Enroll, draws an empty or coloured-dot state icon, and sets the icon, type
 * label, title and a pluralized count. A click on the more button forwards a freshly built
 * ElementDataBean to GroupDetailAdapter.onElementClick with code 3. A click on the row opens
 * enrollment audit, passing whether payment is switched on. Click listeners are attached in
 * bindData, not in bindListeners.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.GroupDetailAdapter;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.GroupElementStateView;

import selection.GroupDataProvider;

import app.util.screen.DensityUtils;

public class JalroDexItem extends Item<Enroll> implements View.OnClickListener {
    public final GroupDataProvider host;
    public View rootView;
    public GroupElementStateView stateView;
    public ElementIconView iconView;
    public TextView typeView;
    public TextView titleView;
    public TextView statisticsView;
    public ImageView moreButton;
    public View bottomLine;

    /**
     * Read on every bind and by setBottomVisible, so it survives rebinding.
     */
    public boolean bottomVisible;
    public ElementDataBean elementData;

    public JalroDexItem(ViewGroup parent, GroupDataProvider host) {
        super(R.layout.adapter_group_enroll, parent);
        this.host = host;

        initState();
    }

    private void initState() {

    }

    @Override
    public void bindListeners(Context context) {

    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.l_root);
        stateView = (GroupElementStateView) findViewById(R.id.v_timeline_state);
        iconView = (ElementIconView) findViewById(R.id.iv_type);
        typeView = (TextView) findViewById(R.id.tv_type);
        titleView = (TextView) findViewById(R.id.tv_title);
        statisticsView = (TextView) findViewById(R.id.tv_statistics_1);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        bottomLine = findViewById(R.id.v_timeline_bottom);
    }

    @Override
    public void bindData(int position, Enroll enroll) {
        // bind stores the enroll in data before calling here, so this returns early only when the
        // row was bound with null.
        if (data == null) {
            return;
        }

        // elementData is rebuilt on each bind, so the more-button click always forwards the latest
        // in-use state.
        elementData = new ElementDataBean();
        elementData.type = 9;
        elementData.setSessionInUse(Enroll.isUsing(enroll));

        int studentNum = 0;

        // The student count is the second entry of count. For example, ["5", "12"] gives 12, and a
        // list with fewer than two entries leaves 0.
        if (enroll.count != null && enroll.count.size() > 1) {
            studentNum = NumberUtil.parseInt(enroll.count.get(1));
        }

        bottomLine.setVisibility(bottomVisible ? View.VISIBLE : View.INVISIBLE);

        // With no students the empty icon is shown; otherwise a dot in the colour of type 9 is
        // shown.
        if (studentNum == 0) {
            stateView.setImageResource(R.drawable.ic_group_teacher_empty);
        } else {
            stateView.setImageDrawable(GroupElementStateView.createDotDrawable(activity, false, ElementType.typeToColor(9)));
        }

        moreButton.setOnClickListener(this);
        rootView.setOnClickListener(this);

        iconView.setType(9);
        typeView.setText(ElementType.typeToTitle(activity, 9));
        titleView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.enroll));

        Drawable peopleDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_element_list_people);

        // The people icon is sized 11 by 12 sp, so it scales with text size beside the count.
        peopleDrawable.setBounds(0, 0, DensityUtils.spToPx(activity, 11), DensityUtils.spToPx(activity, 12));

        statisticsView.setCompoundDrawablesRelative(peopleDrawable, null, null, null);
        // The plural form is chosen by studentNum, which is also passed as its string form for the
        // text.
        statisticsView.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.element_enroll_num, studentNum, String.valueOf(studentNum)));
    }

    public void setBottomVisible(boolean visible) {
        bottomVisible = visible;
        // bottomLine is found in initViews during construction, so this can be called before any
        // bind.
        bottomLine.setVisibility(bottomVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.iv_more) {
            // Only a GroupDetailAdapter host handles the more menu; other providers ignore the
            // click.
            if (host instanceof GroupDetailAdapter) {
                ((GroupDetailAdapter) host).onElementClick(v, elementData, 3);
            }
        } else if (id == R.id.l_root) {
            final GroupData groupData = host.getGroupData();

            // isCharge is true only when every link in the chain is present and switch_status is
            // "1".
            boolean isCharge = groupData != null && groupData.enroll != null && groupData.enroll.payment != null
                    && "1".equals(groupData.enroll.payment.switch_status);

            NavigationUtil.goEnrollAudit(activity, groupData, isCharge);
        }
    }
}
