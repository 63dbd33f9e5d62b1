package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PptTemplate implements Serializable {
    public String biggestTextSize;
    public String hintTextColor;
    public String icon;
    public int id;
    public String inputHeight;
    public String inputWidth;
    public String inputX;
    public String inputY;
    public String minTextSize;
    public String textColor;
    public String url;

    public PptTemplate() {
    }

    public PptTemplate(int id) {
        this.id = id;
    }

    /** Templates are the same template when their ids are (the manager finds one by its id). */
    @Override
    public boolean equals(Object o) {
        return o instanceof PptTemplate && ((PptTemplate) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
