package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ImageInfo {
    public String NumberUtil;
    public String date;
    public int id;
    public String path;
}
