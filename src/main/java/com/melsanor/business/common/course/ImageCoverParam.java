package com.melsanor.business.common.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCoverParam {
    public int getH() {
        return 0;
    }
    public int getW() {
        return 0;
    }
}
