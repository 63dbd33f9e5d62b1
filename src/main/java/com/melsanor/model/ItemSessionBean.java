package com.melsanor.model;

/**
 * An entry of the "new session" menu: the name shown and the element type it creates.
 */
public class ItemSessionBean {

    private final String name;
    private final int type;

    public ItemSessionBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
