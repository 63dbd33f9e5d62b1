/*
 * Searches the user's own videos and hands one chosen video back to the caller. init sets the
 * result type, the endpoint and ctime ordering, cuts the reply down to its "list" array, and wires
 * item clicks to returnResult, which returns the clicked item and closes the screen.
 */
package com.melsanor.activity.search;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.melsanor.adapter.VideoChooseNetAdapter;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.util.PadLayoutUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 互动我的视频列表
 */
public class VideoSearchActivity extends BaseSearchActivity {

    @Override
    public void init() {

        recyclerLayout.setToken(new TypeToken<List<ResourceVideoBean>>() {
        });
        recyclerLayout.setUrl("resourcevideo/getmyvideoweikelist4na");
        searchParams.put("order_by", "ctime");

        recyclerLayout.setOnRequestResultFilterListener(jsonResult -> {
            try {

                // Unlike the group search, the reply is not run through EmptyArray2Object first; a
                // reply that has no "list" is returned as it came.
                return new JSONObject(jsonResult).getJSONArray("list").toString();
            } catch (Exception e) {
                e.printStackTrace();
                return jsonResult;
            }
        });

        adapter = new VideoChooseNetAdapter(activity, recyclerLayout.getRecyclerView());
        ((VideoChooseNetAdapter) adapter).setOnItemClickListener((int resCode, Object item) -> {
            returnResult(resCode, item);
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PadLayoutUtil.applyScrollInsets(recyclerLayout);
    }

    @Override
    public String getSearchKey() {
        return "keyword";
    }

    public final void returnResult(int resultCode, Object item) {
        Intent intent = new Intent();
        // The item must be Serializable or this cast throws ClassCastException; the caller reads
        // it back from the resultData extra with RESULT_OK.
        intent.putExtra("resultData", (Serializable) item);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
