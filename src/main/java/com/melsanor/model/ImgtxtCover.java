package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ImgtxtCover {
    public String id;
    public String localPath;
    public String url;
}
