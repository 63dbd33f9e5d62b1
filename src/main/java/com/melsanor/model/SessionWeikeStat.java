package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SessionWeikeStat {
    public String averageDuration;
    public String averageScore;
    public String averageStar;
    public String commentTotal;
    public final List<SessionWeikeStat.DistribStar> distribStar;
    public String finish;
    public String participate;
    public String peopleCount;
    public String totalLikeCount;
    public String totalPlayCount;
}
