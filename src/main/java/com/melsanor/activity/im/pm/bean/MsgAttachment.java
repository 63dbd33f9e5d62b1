package com.melsanor.activity.im.pm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAttachment implements Serializable {
    public void parse(String a0) {
        
    }
    public void toJson() {
        
    }
}
