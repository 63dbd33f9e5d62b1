/*
 * Home page section model for the task module. load() fetches the task list page, copies its
 * count, task URL and list into fields, and may then fetch the full unfinished count. The view
 * reads these fields after the returned Observable emits on the main thread. Nothing is requested
 * until that Observable is subscribed.
 */
package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.dao.Teacher;
import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import scheduler.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageTaskSectionModel extends HomePageSectionModel {

    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.TASK;
    }

    /**
     * Filled by load(). It is null until the first successful load, and isEmpty() treats null and
     * an empty list the same way.
     */
    public List<HomePageTask> tasks;
    /**
     * 待学任务总个数
     */
    public int unCompleteNum;
    public String taskUrl;
    public HomePageTaskStyle style;
    /**
     * The flag is only stored here and changed through setDirty, so callers decide what being
     * dirty means and when to clear it.
     */
    private boolean isDirty;
    /**
     * Set only when the second count request runs. Otherwise it keeps its previous value, which
     * starts at 0.
     */
    public int unCompleteAllNum;
    public boolean hasAssessmentPermission;

    public HomePageTaskSectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
        style = new HomePageTaskStyle(moduleStyle);
    }

    @Override
    public boolean isEmpty() {
        return tasks == null || tasks.isEmpty();
    }

    /**
     * 获取任务数据
     */
    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle style) {
        // Permission is read again on every load, before the request is built. A teacher value of
        // null means no permission.
        Teacher teacher = Teacher.newInstance();
        hasAssessmentPermission = teacher != null && teacher.hasAssessmentPermission();

        // The arguments are learn status 2, from 2, page 1, a page size of showNum, and the
        // assessment flag. All of them come from the style argument passed in, not from the style
        // field.
        return HomePageTaskWrap.getHomePageTaskWrap(2, 2, 1, style.showNum, style.showEvaluationTask)
                .subscribeOn(Schedulers.io())
                .map(task -> {
                    HomePageTaskWrap homePageTaskWrap = (HomePageTaskWrap) task;
                    HomePageTaskWrap.HomePageTaskCount dataCount = homePageTaskWrap.dataCount;
                    // If the response has no data_count, the previous unCompleteNum is kept
                    // instead of being reset.
                    if (dataCount != null) {
                        this.unCompleteNum = dataCount.unCompleteNum;
                    }
                    this.taskUrl = homePageTaskWrap.myTaskUrl;
                    this.tasks = homePageTaskWrap.list;
                    return homePageTaskWrap;
                })
                .flatMap(obj -> {
                    HomePageTaskWrap homePageTaskWrap = (HomePageTaskWrap) obj;
                    // 有测评权限且显示测评时，再查询所有未完成数量
                    if(hasAssessmentPermission && this.style.showEvaluationTask()) {
                        return HomePageTaskNumInfo.fetchUnfinishedNum()
                                .subscribeOn(Schedulers.io())
                                .map(taskNumInfo -> {
                                    // Only the sum is kept. The individual category counts are
                                    // discarded.
                                    this.unCompleteAllNum = taskNumInfo.getTotalUnfinished();
                                    return homePageTaskWrap;
                                });
                    }
                    // Without permission or the assessment setting, the task response passes
                    // through unchanged and no second request is made.
                    return Observable.just(homePageTaskWrap);
                })
                .observeOn(MainSchedulers.mainThread())
                ;
    }


    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
