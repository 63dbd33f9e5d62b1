/*
 * Keeps the current department and its member total as public mutable state, and fills both from
 * network calls. loadMembers either reuses a department already set, or first fetches the managed
 * list and adopts its first entry. It then requests a member page for that department. The page
 * result passes through unchanged once its listTotalNum has been parsed into totalCount.
 */
package com.melsanor.mitaren.main.model;

import app.rx.AndroidSchedulers;

import com.library.util.NumberUtil;
import com.melsanor.mitaren.member.model.DepartmentMember;
import com.melsanor.widget.recycle.model.PageInfo;
import com.melsanor.widget.recycle.model.PageResult;


import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

// 加载当前部门（默认取第一个管理的部门）及其成员总数
public class ManagedDepartmentLoader {

    public ManagedDepartmentList.Department department;

    public Integer totalCount;

    public Observable loadMembers() {
        if (department != null) {
            return loadDepartmentMembers(department);
        } else {
            // Network work runs on the io scheduler, and observeOn moves the map onto the Android
            // main thread, so totalCount is written there.
            return ManagedDepartmentList.fetchManagedDepartments()
                    .flatMap(managedDepartmentList -> selectFirstDepartment((ManagedDepartmentList) managedDepartmentList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(pageResult -> storeTotalCount((PageResult) pageResult));
        }
    }

    public final Observable selectFirstDepartment(ManagedDepartmentList managedDepartmentList) {
        List<ManagedDepartmentList.Department> departmentList = managedDepartmentList.list;
        // With a null or empty list, the field keeps whatever value it already had.
        if (departmentList != null && !departmentList.isEmpty()) {
            department = departmentList.get(0);
        }
        return DepartmentMember.fetchPage(department.id, 1, 1);
    }

    public final PageResult storeTotalCount(PageResult pageResult) {
        PageInfo pageInfo = pageResult.getPageInfo();
        if (pageInfo != null) {
            totalCount = NumberUtil.parseInt(pageInfo.listTotalNum);
        }
        return pageResult;
    }

    public Observable loadDepartmentMembers(ManagedDepartmentList.Department department) {
        // The argument is stored before the request, so the department changes even if the call
        // later fails.
        this.department = department;
        return DepartmentMember.fetchPage(department.id, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(pageResult -> storeTotalCountFromPage((PageResult) pageResult));
    }

    public final PageResult storeTotalCountFromPage(PageResult pageResult) {
        PageInfo pageInfo = pageResult.getPageInfo();
        if (pageInfo != null) {
            totalCount = NumberUtil.parseInt(pageInfo.listTotalNum);
        }
        return pageResult;
    }
}
