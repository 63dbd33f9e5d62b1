package com.melsanor.model;

import java.io.Serializable;

/**
 * A comment under a question: id, author, text and the time it was written (seconds).
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    public String comment_id;
    public String content;
    public String create_time;
    public CommentUser user_info;
}
