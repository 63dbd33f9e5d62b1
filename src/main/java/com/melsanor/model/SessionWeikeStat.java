package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionWeikeStat implements Serializable, JsonResponseCallback {
    public String averageDuration;
    public String averageScore;
    public String averageStar;
    public String commentTotal;
    public List<SessionWeikeStat.DistribStar> distribStar;
    public String finish;
    public String participate;
    public String peopleCount;
    public String totalLikeCount;
    public String totalPlayCount;

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }

    /** How many learners gave a number of stars; sorted by the star count, 1 first. */
    public static class DistribStar implements Serializable, Comparable<DistribStar> {
        public String star;
        public String count;

        @Override
        public int compareTo(DistribStar other) {
            return Integer.compare(parse(star), parse(other.star));
        }

        private static int parse(String s) {
            try {
                return s == null ? 0 : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
