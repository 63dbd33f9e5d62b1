package com.melsanor.homepage.homepage.component.entry.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.homepage.homepage.component.task.model.HomePageTaskNumInfo;
import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * The entry module: the shortcuts the module style lists (obj_info.content), and, when one of them
 * is the task shortcut (item type 1), the caller's number of unfinished tasks for its badge.
 */
public class HomePageEntrySectionModel extends HomePageSectionModel {
    public static final int ITEM_TYPE_TASK = 1;

    public List<HomePageEntry> entries;
    public HomePageEntryStyle entryStyle;
    public int taskUnreadCount;
    /** Set by the page when the badge may be stale (e.g. after tasks changed); loading keeps it. */
    private boolean isDirty;

    public HomePageEntrySectionModel(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        super(moduleStyle);
        entryStyle = new HomePageEntryStyle(moduleStyle);
    }

    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.ENTRY;
    }

    @Override
    public boolean isEmpty() {
        return entries == null || entries.isEmpty();
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle moduleStyle) {
        HomePageStyle.HomePageModuleStyle.HomePageStyleModuleObjInfo objInfo = moduleStyle.objInfo;
        entries = objInfo == null || objInfo.content == null ? new ArrayList<>() : new ArrayList<>(objInfo.content);
        entryStyle = new HomePageEntryStyle(moduleStyle);
        boolean hasTaskEntry = false;
        for (HomePageEntry entry : entries) {
            if (entry != null && entry.itemType == ITEM_TYPE_TASK) {
                hasTaskEntry = true;
                break;
            }
        }
        if (!hasTaskEntry) {
            taskUnreadCount = 0;
            return Observable.just(this);
        }
        return HomePageTaskNumInfo.fetchUnfinishedNum().map(info -> {
            taskUnreadCount = info.getTotalUnfinished();
            return this;
        });
    }
}
