package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupDatum {
    public static final String CORRECT_PARAMS = "";
}
