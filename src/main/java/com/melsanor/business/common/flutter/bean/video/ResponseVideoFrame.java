package com.melsanor.business.common.flutter.bean.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseVideoFrame implements Serializable {
    public List thumbPath;
}
