/*
 * Renders the search box at the top of the member list as a tap target. The field never takes
 * input itself, and taps on it or on its container open a separate member search screen for the
 * current department.
 */
package com.melsanor.mitaren.member.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.library.base.XApplication;
import com.melsanor.component.mitaren.R;
import com.melsanor.mitaren.member.DepartmentMemberViewModel;
import com.melsanor.support.ui.widget.UMUSearchView;
import com.melsanor.widget.recycle.BaseViewHolder;

import app.mitaren.item.PlainDepartmentItem;
import app.router3.RouterHelper;

import java.io.Serializable;
import java.util.HashMap;

public class DepartmentMemberHeaderViewHolder extends BaseViewHolder<PlainDepartmentItem> {

    public DepartmentMemberHeaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_department_member_header);
    }

    @Override
    public void onInitView(View itemView) {
        UMUSearchView searchView = itemView.findViewById(R.id.v_search);
        searchView.setInputHint(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.search_department_member));
        searchView.hideCursor();
        // Making the input non-focusable stops taps from placing a cursor or raising the keyboard,
        // so its click listener fires instead. Both listeners are needed because a tap may land on
        // the input or on the surrounding view.
        searchView.input.setFocusable(false);
        searchView.input.setOnClickListener(this::onSearchInputClick);
        searchView.setOnClickListener(this::onSearchViewClick);
    }

    private void onSearchViewClick(View view) {
        openSearch();
    }

    private void onSearchInputClick(View view) {
        openSearch();
    }

    public final void openSearch() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The view model is resolved at click time from the activity, so this is the instance
        // DepartmentMemberFragment created, and it carries that fragment's current department id.
        DepartmentMemberViewModel viewModel = new ViewModelProvider(activity).get(DepartmentMemberViewModel.class);
        paramMap.put("departmentId", viewModel.getDepartmentId());
        RouterHelper.openUriWithParams(activity, "umu://department/member/search", paramMap);
    }
}
