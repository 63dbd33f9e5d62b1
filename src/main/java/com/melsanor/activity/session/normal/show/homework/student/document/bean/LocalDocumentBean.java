package com.melsanor.activity.session.normal.show.homework.student.document.bean;

import java.io.Serializable;

/**
 * A document picked from the device (DocumentLocalChooseActivity): its file name, size in bytes,
 * date ("yyyy-MM-dd HH:mm"), whether it is selected, and its path; resourceId is set once it is
 * uploaded.
 */
public class LocalDocumentBean implements Serializable {
    private final String name;
    private final long size;
    private final String date;
    private boolean selected;
    private final String path;
    public String resourceId;

    public LocalDocumentBean(String name, long size, String date, boolean selected, String path) {
        this.name = name;
        this.size = size;
        this.date = date;
        this.selected = selected;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    /** The part of the name after its last dot, e.g. "pdf" for "notes.pdf"; "" without one. */
    public String getExt() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
