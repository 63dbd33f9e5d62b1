package com.melsanor.model;

import java.io.Serializable;

/**
 * The resource a homework session asks for or shows: its id, type and url.
 */
public class HomeworkResourceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resource_id;
    public String resource_type;
    public String url;
}
