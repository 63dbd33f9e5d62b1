/*
 * Turns paged DepartmentMember beans into list items tagged with the department id held by the
 * page loader. It also exposes a single header item and reads the total count from the loader's
 * page info.
 */
package com.melsanor.mitaren.member;

import com.library.util.NumberUtil;
import com.melsanor.mitaren.member.model.DepartmentMember;
import com.melsanor.mitaren.member.model.DepartmentMemberPageLoader;
import com.melsanor.widget.recycle.SimpleListPageViewModel;
import com.melsanor.widget.recycle.model.PageInfo;

import app.mitaren.item.DepartmentMemberItem;
import app.mitaren.item.PlainDepartmentItem;

import java.util.Objects;

public class DepartmentMemberViewModel extends SimpleListPageViewModel<DepartmentMember, DepartmentMemberPageLoader, DepartmentMemberItem> {

    public final PlainDepartmentItem headerItem = new PlainDepartmentItem();

    public DepartmentMemberViewModel() {
        super(new DepartmentMemberPageLoader());
    }

    @Override
    public DepartmentMemberItem toItemModel(DepartmentMember bean) {
        return new DepartmentMemberItem(getDepartmentId(), bean);
    }

    public String getDepartmentId() {
        return model.departmentId;
    }

    public PlainDepartmentItem getHeaderItem() {
        return headerItem;
    }

    public int getTotalCount() {
        PageInfo pageInfo = model.pageInfo;
        if (pageInfo != null) {
            return NumberUtil.parseInt(pageInfo.listTotalNum);
        } else {
            return 0;
        }
    }

    /**
     * The first non-null id only sets the loader field, because nothing has been loaded yet. Later
     * changes reset the loader, redraw the list and refresh. For example, null to A stores A, A to
     * B resets and reloads, and B to B does nothing.
     */
    public void setDepartmentId(String departmentId) {
        String originalDepartmentId = model.departmentId;
        if (!Objects.equals(departmentId, originalDepartmentId)) {
            model.departmentId = departmentId;
            if (originalDepartmentId != null) {
                model.reset();
                updateList();
                refresh();
            }
        }
    }
}
