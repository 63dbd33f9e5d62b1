package com.melsanor.business.common.flutter.bean.video;

import java.util.List;
import java.util.Map;

public class ResponseVideoClipSave {
    public String outputPath;
    public String resourceId;
    public String status;
}
