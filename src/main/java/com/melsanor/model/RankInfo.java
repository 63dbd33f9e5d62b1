/*
 * Holds a ranked student's id, names and avatar; getAvatar passes the avatar URL through
 * ImageUrlRules.appendWidthOrDp.
 */
package com.melsanor.model;

import imageload.ImageUrlRules;

public class RankInfo {

    public String student_id;
    public String avatar;
    public String user_name;
    public String name;

    public String getAvatar() {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }
}
