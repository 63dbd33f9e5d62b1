package com.melsanor.bean;

import java.io.Serializable;

/**
 * The answer of the element get API: where the element sits (course or homework and its type) and
 * the element itself.
 */
public class ElementBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String parentId;
    /** "1" for a course. */
    public String parentType;
    public String elementId;
    public ElementDataBean elementData;
}
