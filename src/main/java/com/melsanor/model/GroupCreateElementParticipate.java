package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreateElementParticipate implements Serializable {
    public String session_type;
    public String total_user_count;
}
