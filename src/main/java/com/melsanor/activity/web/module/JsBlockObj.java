package com.melsanor.activity.web.module;

import com.melsanor.business.common.ugc.block.UGCBlockType;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page that the user blocked a piece of content (its block type's name and its id), so
 * the page can hide it.
 */
public class JsBlockObj extends JsNewRequestObj {

    public JsBlockObj(UGCBlockType blockType, String id) {
        super(TYPE_BLOCK, null);
        Map<String, String> blocked = new HashMap<>();
        blocked.put("type", blockType.getName());
        blocked.put("id", id);
        data = blocked;
    }
}
