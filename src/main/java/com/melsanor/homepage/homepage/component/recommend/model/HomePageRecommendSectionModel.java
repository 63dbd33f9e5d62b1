/*
 * Section model for the recommend module. load requests page 1 of the module named by style.objId,
 * sized by showNum. On the main thread it records the total count and the item list before passing
 * the same PageResult downstream. block removes one blocked course group and lowers the total.
 * isEmpty is true until that result arrives or when the list is empty.
 */
package com.melsanor.homepage.homepage.component.recommend.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.NumberUtil;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;
import com.melsanor.widget.recycle.model.PageResult;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageRecommendSectionModel extends HomePageSectionModel {

  public final HomePageRecommendStyle style;

  // 总数量
  public int totalNum;

  // 当前显示的列表
  public List<HomePageInfo> recommends;

  public HomePageRecommendSectionModel(@NonNull HomePageStyle.HomePageModuleStyle style) {
    super(style);
    this.style = new HomePageRecommendStyle(style);
  }

  @NonNull
  @Override
  public HomePageModuleType getModuleType() {
    return HomePageModuleType.RECOMMEND;
  }

  @Override
  public boolean isEmpty() {
    return recommends == null || recommends.isEmpty();
  }

  @Nullable
  @Override
  public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle style) {
    // The request runs on io. Because observeOn comes before map, applyResult updates the fields
    // on the main thread.
    return HomePageRecommend.getHomePageRecommend(style.type, style.objId, 1, style.showNum)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(this::applyResult);
  }

  @Override
  public void block(UGCBlockType type, String groupId) {
    if (type != UGCBlockType.COURSE) {
      return;
    }
    // Before the first result arrives, recommends is null and the block is dropped.
    if (groupId == null || groupId.isEmpty() || recommends == null) {
      return;
    }
    // The first matching group is removed and the loop breaks at once, which avoids
    // ConcurrentModificationException from the for-each loop. For example, totalNum 6 becomes 5.
    for (HomePageInfo item : recommends) {
      if (item.isGroup() && groupId.equals(item.groupId)) {
        totalNum--;
        recommends.remove(item);
        break;
      }
    }
  }

  private PageResult applyResult(PageResult pageResult) {
    totalNum = NumberUtil.parseInt(pageResult.getPageInfo().listTotalNum);
    // The list from getList is kept without a copy of its own, unlike the program model, which
    // wraps its list in a new ArrayList.
    recommends = pageResult.getList();
    return pageResult;
  }

}
