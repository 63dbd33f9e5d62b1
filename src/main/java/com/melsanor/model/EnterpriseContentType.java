package com.melsanor.model;

import java.io.Serializable;

/**
 * A course type the enterprise offers (the server's lesson_type): its id and name.
 */
public class EnterpriseContentType implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
}
