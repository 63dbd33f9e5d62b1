package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCount implements Serializable {
    public String correct_rate;
    public String excellent;
    public String failure;
    public String good;
    public String good_rate;
}
