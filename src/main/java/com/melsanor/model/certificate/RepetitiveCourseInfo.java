package com.melsanor.model.certificate;

import java.io.Serializable;

/**
 * A course that repeats: how many copies were made and when the next one is made (seconds).
 */
public class RepetitiveCourseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int copyTimes;
    public long nextCopyTime;
}
