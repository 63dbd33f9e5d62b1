package com.melsanor.service.main;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread message counts: one per message type (the types' int values) and their total.
 */
public class UnreadMessageCount {
    public int total;
    public final Map<Integer, Integer> counts = new HashMap<>();

    public int getCount(int type) {
        Integer n = counts.get(type);
        return n == null ? 0 : n;
    }

    /** Sets one type's count (never below 0) and keeps the total the sum of all types. */
    public void setCount(int type, int count) {
        counts.put(type, Math.max(0, count));
        int sum = 0;
        for (int n : counts.values()) {
            sum += n;
        }
        total = sum;
    }

    public UnreadMessageCount copy() {
        UnreadMessageCount c = new UnreadMessageCount();
        c.counts.putAll(counts);
        c.total = total;
        return c;
    }
}
