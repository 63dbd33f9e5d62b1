package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameResult implements Serializable {
    public GameInfo gameInfo;
    public List<GameResultInfo> gameResultArr;
}
