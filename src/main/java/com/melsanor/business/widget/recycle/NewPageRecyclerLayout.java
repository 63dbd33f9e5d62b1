/*
 * Pages a list from the HOST_API_NEW host instead of the parent's default host. When a Class has
 * been given through setClazz, each response is parsed as a JSON array of that class; otherwise
 * parsing falls back to the parent's TypeToken path.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;

import app.json.JsonUtil2;

import com.google.gson.reflect.TypeToken;
import com.library.util.HostUtil;

import java.util.List;

import org.json.JSONArray;

public class NewPageRecyclerLayout<T> extends PageRecyclerLayout<T> {

    public Class clazz;

    public NewPageRecyclerLayout(Context context) {
        super(context);
    }

    public NewPageRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPageRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When clazz is set, the result must be a JSON array. A parse failure is printed and null is
     * returned, and that null is then passed on as the page data.
     */
    @Override
    public List parseList(String result) {
        List<T> list = null;
        if (null != clazz) {
            try {
                list = JsonUtil2.parseList(new JSONArray(result), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            list = super.parseList(result);
        }
        return list;
    }

    @Override
    public void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
        // Replaces the host chosen by the parent's initViews, so it must run after the super call.
        host = HostUtil.HOST_API_NEW;
    }

    @Override
    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    @Deprecated
    public void setToken(TypeToken token) {
        super.setToken(token);
    }
}
