package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ItemSessionBean {
    public String getName() {
        return null;
    }
    public String getType() {
        return null;
    }
}
