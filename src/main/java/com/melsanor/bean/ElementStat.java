package com.melsanor.bean;

import java.util.List;
import java.util.Map;

public class ElementStat {
    public String commentNum;
    public String imlikeNum;
    public String likeNum;
    public String participateNum;
    public String photoNum;
    public String questionNum;
    public String submitCount;
}
