package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelCommentChildrenLoadState implements Serializable {
    public int currentPage;
    public int foldState;
    public int initCount;
    public int recordReplyCount;
    public int totalCount;
    public int unloadCount;
    public static LevelCommentChildrenLoadState get(LevelComment a0, List a1) {
        return null;
    }
}
