package com.melsanor.model;

import java.io.Serializable;

/** The game a game session's result belongs to; its id names the score's title. */
public class GameInfo implements Serializable {
    public String gameId;
}
