package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfo implements Serializable {
    public String addDate;
    public String data;
    public Long duration;
    public String id;
    public String mimeType;
    public long size;
    public String uri;
    public String videoName;
}
