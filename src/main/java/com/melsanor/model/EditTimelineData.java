package com.melsanor.model;

import com.melsanor.dao.Attitude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditTimelineData implements Serializable {
    public ArrayList<Attitude> parseAttitudes(String a0) {
        return null;
    }
    public static void valueOf(List<Attitude> a0) {
        
    }
}
