package com.melsanor.model;

import java.io.Serializable;

/**
 * The answer statistics of a question: how many answered, and were right or partly right, and the
 * rates and grade counts (texts of numbers).
 */
public class UserAnswerAnalysis implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_count;
    public String right_user_count;
    public String partial_right_user_count;
    public String correct_rate;
    public String good_rate;
    public String excellent;
    public String good;
    public String failure;

    /** Those who answered and were neither right nor partly right. */
    public String getErrorUserCount() {
        int wrong = parse(user_count) - parse(right_user_count) - parse(partial_right_user_count);
        return String.valueOf(Math.max(0, wrong));
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
