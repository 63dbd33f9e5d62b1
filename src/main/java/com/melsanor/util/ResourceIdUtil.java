package com.melsanor.util;

import android.text.TextUtils;

import com.melsanor.business.common.resource.ResourceBaseBean;

import java.util.List;

/**
 * Resource ids read from an element's resource list (resource_arr).
 */
public final class ResourceIdUtil {

    private ResourceIdUtil() {
    }

    /** The id of the last resource in resources that has one; null when none has (or no list). */
    public static String findLastResourceId(List<ResourceBaseBean> resources) {
        if (resources == null) {
            return null;
        }
        for (int i = resources.size() - 1; i >= 0; i--) {
            ResourceBaseBean resource = resources.get(i);
            if (resource != null && !TextUtils.isEmpty(resource.resource_id)) {
                return resource.resource_id;
            }
        }
        return null;
    }
}
