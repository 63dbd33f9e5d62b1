package com.melsanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The personal part of a profile: name, photo, description, phone, address, company and the
 * scenes the user teaches in (scene_other is the free text of "other").
 */
public class ProfileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String teacher_name;
    public String photo_url;
    public String desc;
    public String phone;
    public String address;
    public String company;
    public List<String> scene;
    public String scene_other;
}
