package com.melsanor.constants;

import android.app.Activity;
import com.melsanor.model.GroupData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupShareUtil {
    public static void shareGroup(Activity a0, GroupData a1, boolean a2) {
        
    }
}
