package com.melsanor.http.api.body.tiny;

import com.melsanor.bean.ResourceTinyBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.body.resource.ApiResourceSave;

import java.util.ArrayList;

/**
 * Saves the files of a micro-session (or a feedback) as resources: the same batch save as
 * ApiResourceSave, filled one item at a time with add.
 */
public class TinyCourseResourceSave extends ApiResourceSave {

    public TinyCourseResourceSave() {
        resourceItems = new ArrayList<ResourceBaseBean>();
    }

    public void add(ResourceTinyBean item) {
        resourceItems.add(item);
    }
}
