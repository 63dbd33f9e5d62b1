package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class AdapterItem {
    public HeaderData object;
    public String type;
}
