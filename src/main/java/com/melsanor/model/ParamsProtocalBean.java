package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ParamsProtocalBean {
    public String data;
    public String salt;
}
