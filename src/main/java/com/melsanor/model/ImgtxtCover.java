package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgtxtCover implements Serializable {
    public String id;
    public String localPath;
    public String url;
}
