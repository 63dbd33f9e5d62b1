package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ShareBean {
    public String shareEnd;
    public String shareStart;
    public String wxShareDesc;
    public String wxShareTitle;
}
