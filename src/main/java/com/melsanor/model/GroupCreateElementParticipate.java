package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupCreateElementParticipate {
    public String session_type;
    public String total_user_count;
}
