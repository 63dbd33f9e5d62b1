package com.melsanor.bean.routing;

import java.util.List;
import java.util.Map;

public class RoutingBundle {
    public int goRoutingType;
    public String videoEditBundle;
}
