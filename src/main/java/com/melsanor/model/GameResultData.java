package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GameResultData {
    public String gameResult;
    public String gameTotal;
}
