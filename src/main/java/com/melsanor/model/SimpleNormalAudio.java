package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SimpleNormalAudio {
    public String duration;
    public String filePath;
    public String id;
    public String url;
}
