/*
 * Hosts the hot-course tabs, each a HotGroupFragment for the same category, and opens the share
 * screen when a group in any tab is selected. createPagerAdapter builds one child per title in the
 * hot_course_type string array and pairs each tab with an id from a fixed list. It gives every
 * child the same listener, so a selection in any tab lands in onGroupClick and then shareGroup.
 */
package com.melsanor.activity.hot.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.component.homepage.api.model.CategoryModel;
import com.component.homepage.fragment.bean.module.HotGroupInfo;
import com.component.homepage.hot.fragment.HotGroupFragment;
import com.library.adapter.XFragmentPagerAdapter;
import com.melsanor.business.common.fragment.XBaseTabsFragment;
import com.melsanor.i18n.R;
import com.melsanor.util.PadLayoutUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.router3.RouterHelper;

import share.RawShareBean;

public class HotGroupsFragment extends XBaseTabsFragment {
  public CategoryModel categoryModel;

  public static HotGroupsFragment newInstance(CategoryModel categoryModel) {
    HotGroupsFragment fragment = new HotGroupsFragment();
    fragment.categoryModel = categoryModel;
    return fragment;
  }

  @Override
  public String getTitle() {
    return getString(com.melsanor.i18n.R.string.hot_course);
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    PadLayoutUtil.adjustRootPad(viewPager);
  }

  @Override
  public PagerAdapter createPagerAdapter() {
    List<String> tabTypes = getTabTypes();
    List<Fragment> fragments = new ArrayList<>();
    // One listener instance, bound to this fragment, is shared by all child tabs.
    HotGroupFragment.OnItemSelectListener onItemSelectListener = this::onGroupClick;
    String[] ids = {"1", "2"};
    List<String> idList = Arrays.asList(ids);
    // Tab i receives idList.get(i), so the title array may hold at most two entries; a third would
    // make get throw IndexOutOfBoundsException.
    for (int i = 0; i < tabTypes.size(); i++) {
      HotGroupFragment groupFragment = HotGroupFragment.newInstance(categoryModel, idList.get(i));
      groupFragment.setListener(onItemSelectListener);
      fragments.add(groupFragment);
    }

    // Titles are read again from resources for the pager's tab labels, in the same order as
    // tabTypes.
    return new XFragmentPagerAdapter(getChildFragmentManager(), fragments, getTabTypes());
  }

  public List<String> getTabTypes() {
    return Arrays.asList(activity.getResources().getStringArray(R.array.hot_course_type));
  }

  public final void onGroupClick(HotGroupInfo info) {
    shareGroup(info);
  }

  public final void shareGroup(HotGroupInfo info) {
    if (activity == null) {
      return;
    }
    RawShareBean rawShareBean = new RawShareBean();
    rawShareBean.setShareUrl(info.shareUrl);
    rawShareBean.setShareTitle(info.title);
    // Group shares hide the team link option, which the other share methods in these fragments do
    // not set.
    rawShareBean.setHideShareTeamLink(true);
    RouterHelper.startShare(activity, info.shareUrl, rawShareBean);
  }
}
