package com.melsanor.bean.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingBundle implements Serializable {
    public int goRoutingType;
    public VideoEditBundle videoEditBundle;
}
