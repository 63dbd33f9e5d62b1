package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ImgtxtResult {
    public String resource_imgText_id;
}
