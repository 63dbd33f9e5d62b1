package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class PhotoState {
    public String likeCount;
    public String peopleCount;
    public String total;
}
