package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class UserCount {
    public String correct_rate;
    public String excellent;
    public String failure;
    public String good;
    public String good_rate;
}
