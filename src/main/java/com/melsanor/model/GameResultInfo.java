package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GameResultInfo {
    public String score;
    public String userName;
}
