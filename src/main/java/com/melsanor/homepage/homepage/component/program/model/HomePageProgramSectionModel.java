/*
 * Section model for the program module. load requests page 1 with showNum items on the io
 * scheduler. It then maps the response on the main thread into totalNum, a private copy of the
 * list and root, and passes a PageResult downstream. block later removes a blocked course group
 * from that copy and lowers the total to match. isEmpty stays true until a load has been applied.
 */
package com.melsanor.homepage.homepage.component.program.model;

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

import java.util.ArrayList;
import java.util.List;

import app.rx.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageProgramSectionModel extends HomePageSectionModel {

  public final HomePageProgramStyle style;

  public HomePageProgram root;

  // 总数量
  public int totalNum;

  // 当前显示的列表
  public List<HomePageInfo> programs;

  public HomePageProgramSectionModel(@NonNull HomePageStyle.HomePageModuleStyle style) {
    super(style);
    this.style = new HomePageProgramStyle(style);
  }

  @NonNull
  @Override
  public HomePageModuleType getModuleType() {
    return HomePageModuleType.PROGRAM;
  }

  @Override
  public boolean isEmpty() {
    return programs == null || programs.isEmpty();
  }

  @Nullable
  @Override
  public Observable<PageResult<HomePageInfo>> load(@NonNull HomePageStyle.HomePageModuleStyle style) {
    // observeOn comes before map, so applyProgram writes the fields on the main thread, the same
    // thread block and the view holders read them on.
    return HomePageProgram.getHomePageProgram(style.type, style.programId, 1, style.showNum)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(this::applyProgram);
  }

  @Override
  public void block(UGCBlockType type, String groupId) {
    if (type != UGCBlockType.COURSE) {
      return;
    }
    // A block that arrives before the first load finishes is ignored, because programs is still
    // null.
    if (groupId == null || groupId.isEmpty() || programs == null) {
      return;
    }
    // Only the first matching group is removed. With totalNum 12 and one match, totalNum becomes
    // 11 and the list shrinks by one. The break ends the for-each loop right after remove, because
    // moving on to the next element of a changed list would throw ConcurrentModificationException.
    for (HomePageInfo item : programs) {
      if (item.isGroup() && groupId.equals(item.groupId)) {
        totalNum--;
        programs.remove(item);
        break;
      }
    }
  }

  private PageResult applyProgram(HomePageProgram homePageProgram) {
    totalNum = NumberUtil.parseInt(homePageProgram.pageInfo.listTotalNum);
    // The list is copied into a new ArrayList, so removals in block leave root.list as it was
    // received.
    programs = new ArrayList<>(homePageProgram.list);
    root = homePageProgram;
    return PageResult.mock(homePageProgram.pageInfo, homePageProgram.list);
  }

}
