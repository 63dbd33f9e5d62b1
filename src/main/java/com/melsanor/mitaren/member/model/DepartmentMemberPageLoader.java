/*
 * Page loader that fetches members of departmentId 20 per page; departmentId must be set before
 * loading.
 */
package com.melsanor.mitaren.member.model;

import io.reactivex.rxjava3.core.Observable;

import listpage.PageModel;

/**
 * 分页加载部门成员列表
 */
public class DepartmentMemberPageLoader extends PageModel {

    public String departmentId;

    @Override
    public Observable loadPage(int page) {
        return DepartmentMember.fetchPage(departmentId, page, 20);
    }
}
