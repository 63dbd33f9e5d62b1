package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageInfo implements Serializable {
    public String NumberUtil;
    public long date;
    public long id;
    public String path;
}
