/*
 * Describes a resource by its status, deletion flag, URL and thumbnail list, and picks the first
 * thumbnail for display.
 */
package com.melsanor.model;

import android.app.Activity;
import android.text.TextUtils;

import com.library.util.NumberUtil;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.List;

import app.util.screen.ScreenUtil;

public class ResourceInfo implements Serializable {

    public String status;
    public String is_deleted;
    public String url;
    public List<String> thumb_info;

    public String getThumb(Activity activity) {
        if (thumb_info != null && !thumb_info.isEmpty()) {
            String url = thumb_info.get(0);
            // An empty first URL is returned as-is; otherwise ImageUrlRules adds the activity's
            // screen width. Null when there are no thumbnails.
            return TextUtils.isEmpty(url) ? url :
                    ImageUrlRules.appendWidthUrl(url, ScreenUtil.getScreenWidth(activity));
        } else {
            return null;
        }
    }

    public String getThumb() {
        if (thumb_info != null && !thumb_info.isEmpty()) {
            return thumb_info.get(0);
        }else {
            return null;
        }
    }

    public boolean isDelete() {
        // Counts as deleted only when is_deleted parses to 1.
        return NumberUtil.parseInt(is_deleted) == 1;
    }

    public boolean isInUseStatus() {
        // Only the exact status "in_use" counts.
        return "in_use".equals(status);
    }
}
