package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupWeikeStat {
    public String averageStar;
    public String like;
    public String participate;
}
