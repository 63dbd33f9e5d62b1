package com.melsanor.bean;

import com.melsanor.widget.recycle.model.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The enterprises that bought a course, paged: the list so far, the paging token, and the list's
 * expand and load-more states.
 */
public class CoursePurchasedEnterpriseList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<CoursePurchasedEnterprise> enterprises = new ArrayList<>();
    /** The last page loaded (empty before the first: currentPage null reads as 0). */
    public PageInfo pageInfo = new PageInfo();
    public int expandState;
    public int loadMoreState;

    public void addAll(List<CoursePurchasedEnterprise> more) {
        if (more != null) {
            enterprises.addAll(more);
        }
    }

    public boolean isEmpty() {
        return enterprises == null || enterprises.isEmpty();
    }
}
