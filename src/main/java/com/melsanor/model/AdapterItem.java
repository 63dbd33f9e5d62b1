package com.melsanor.model;

import java.io.Serializable;

/**
 * A row of a mixed list: its type ("0" a section header, "1" an item) and the object it shows.
 */
public class AdapterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public Object object;
}
