package com.melsanor.model;

import java.io.Serializable;

/**
 * A quota of a profile for one kind of session (video, image-text, AI audio, AI subtitle):
 * can_use is 1 when allowed; video limits are in seconds and bytes; image-text limits count
 * pictures and characters.
 */
public class WeikeVideoQuotaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer can_use;
    public String max_duration;
    public String max_size;
    public Integer img_num;
    public Integer txt_num;
}
