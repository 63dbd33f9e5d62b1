package com.melsanor.model;

import java.io.Serializable;

/**
 * The on-the-job-training quota of a profile: can_use is 1 when OJT sessions are allowed.
 */
public class OjtQuotaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer can_use;
}
