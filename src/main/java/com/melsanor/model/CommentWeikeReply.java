package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CommentWeikeReply {
    public String sessionId;
    public String sessionTitle;
    public String shareUrl;
}
