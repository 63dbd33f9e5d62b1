package com.melsanor.business.common.flutter.bean.video;

import java.util.List;
import java.util.Map;

public class ResponseVideoFrame {
    public String thumbPath;
}
