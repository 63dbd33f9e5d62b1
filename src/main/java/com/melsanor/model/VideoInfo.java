package com.melsanor.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfo implements Serializable {
    public long addDate;
    public String data;
    public Long duration;
    public long id;
    public String mimeType;
    public long size;
    /** The MediaStore content uri of the video; not serialised (Uri is not Serializable). */
    public transient Uri uri;
    public String videoName;
}
