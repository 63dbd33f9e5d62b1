package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class LevelCommentChildrenLoadState {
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
