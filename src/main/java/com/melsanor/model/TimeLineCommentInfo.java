package com.melsanor.model;

import java.io.Serializable;

/**
 * A timeline mark of a homework as the timeline API sends and takes it (see Attitude): id, second,
 * type, text or voice url, voice length, praise, private, and operation 1 (add or change) or 2
 * (remove).
 */
public class TimeLineCommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int timestamp;
    public int type;
    public String content;
    public String duration;
    public Boolean is_praise;
    public boolean is_private;
    public int operation;
}
