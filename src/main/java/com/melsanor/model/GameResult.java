package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GameResult {
    public String gameInfo;
    public String gameResultArr;
}
