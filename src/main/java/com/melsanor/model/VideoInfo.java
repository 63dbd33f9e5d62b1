package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class VideoInfo {
    public String addDate;
    public String data;
    public int duration;
    public String id;
    public String mimeType;
    public int size;
    public String uri;
    public String videoName;
}
