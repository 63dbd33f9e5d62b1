package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class ParamsVersionBean {
    public ParamsProtocalBean token_name;
}
