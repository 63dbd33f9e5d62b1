package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class CacheMediaObj {
    public String audioDuration;
    public String itemPosition;
    public boolean mediaStatus;
    public int mediaType;
    public String mediaUrl;
    public String videoCoverUrl;
    public String videoDuration;
}
