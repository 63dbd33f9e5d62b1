/*
 * Keeps an in-memory index of cards grouped by their view_type string, and fills it from the
 * card-list request. refreshCards issues the request, fetchCardList adjusts each card's image
 * layout, then the refresh interval is stored and cacheCards rebuilds the index. Readers use
 * getCards, and dismissals prune entries with removeCard or removeCardById. All state is static,
 * so every caller shares one index, and the map stays null until the first non-empty card list
 * arrives.
 */
package com.melsanor.view.rth;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.view.rth.bean.RthData;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.callback3.VoidCallback;

/**
 * 资源位卡片的内存缓存，按 view_type 分组
 */

public abstract class RthCache {

    /**
     * Null until a non-empty list is indexed; each list keeps its cards in the order they arrived.
     */
    private static Map<String, List<RthBean>> cardsByViewType;
    /**
     * Milliseconds; written only from a positive call_cycle_time, otherwise the previous value (0
     * at start) remains.
     */
    public static long refreshInterval;

    /**
     * 缓存资源位
     * @param cards 资源位对象
     */
    public static void cacheCards(List<RthBean> cards) {
        indexCards(cards);
    }

    /**
     * 更新cache
     *
     * @param cards 卡片列表
     */
    private static void indexCards(List<RthBean> cards) {
        // A null or empty list leaves the current index untouched instead of wiping it.
        if (cards == null || cards.isEmpty()) {
            return;
        }

        // A fresh map replaces the old one, so groups missing from the new list disappear
        // entirely.
        cardsByViewType = new HashMap<>();
        for (RthBean bean : cards) {
            // Cards without a view_type cannot be grouped and are skipped.
            if (bean == null || TextUtils.isEmpty(bean.view_type)) {
                continue;
            }

            List<RthBean> list = cardsByViewType.get(bean.view_type);
            if (list == null) {
                List<RthBean> temp = new ArrayList<>();
                temp.add(bean);
                cardsByViewType.put(bean.view_type, temp);
            } else {
                list.add(bean);
            }
        }
    }

    public static void clearCards() {
        // Leaves an empty map rather than null; getCards returns null for every key either way.
        if (cardsByViewType != null) {
            cardsByViewType.clear();
        }
    }


    /**
     * 获取资源位数据
     *
     * @param viewType view_type
     */
    public static List<RthBean> getCards(String viewType) {
        // Returns the live list, so callers removing from it also change the cache; null means no
        // cards of that type or no index yet.
        return cardsByViewType == null ? null : cardsByViewType.get(viewType);
    }

    /**
     * 获取最新的资源位数据
     *
     * @param handler 回调
     */
    public static void fetchCardList(final ApiCallback2<RthData> handler) {
        HttpRequestData.helperCardList(new ResponseHandler() {
            @Override
            public void setTokenValue(String tokenValue) {
            }

            @Override
            public void sendSuccess(boolean isCache, String url, String bizData) {
                RthData rthData = null;
                // An empty body reports success with no data and a false flag, and skips parsing.
                if (TextUtils.isEmpty(bizData)) {
                    handler.onSuccess(false, rthData);
                    return;
                } else if (!TextUtils.isEmpty(bizData)) {
                    rthData = JsonUtil.Json2Object(bizData, new TypeToken<RthData>(){});
                }

                // Layout fields are set here before the data reaches the view: the two listed
                // target ids get a fixed width-to-height ratio and margins, which RthView treats
                // as dp. For example, ratio 0.90257 turns a 1080 px wide card into an image about
                // 1196 px tall.
                if (rthData != null && rthData.card_list != null && !rthData.card_list.isEmpty()) {
                    for (RthBean rthBean : rthData.card_list) {
                        String target_id = rthBean.target_id;
                        if ("01610001".equals(target_id)) {
                            rthBean.img_aspect_ratio = "0.90257";
                            rthBean.img_margin_left = 20;
                            rthBean.img_margin_right = 20;
                            rthBean.img_margin_top = 30;
                            rthBean.img_margin_bottom = 30;
                        } else if ("0510001".equals(target_id)) {
                            rthBean.img_aspect_ratio = "0.83125";
                            rthBean.img_margin_left = 54;
                            rthBean.img_margin_right = 54;
                            rthBean.img_margin_top = 20;
                            rthBean.img_margin_bottom = 20;
                        } else {
                            // Other cards only get margins when they are image cards (card_type
                            // "2") with the image inline in the text (img_pos "2"); their ratio
                            // stays as sent.
                            if ("2".equals(rthBean.card_type)) {
                                if ("2".equals(rthBean.img_pos)) {
                                    rthBean.img_margin_left = 20;
                                    rthBean.img_margin_right = 20;
                                    rthBean.img_margin_top = 30;
                                    rthBean.img_margin_bottom = 30;
                                }
                            }
                        }
                    }
                }

                // Reports success even when parsing produced null, so callers must check the
                // model.
                handler.onSuccess(true, rthData);
            }

            @Override
            public void sendFailure(boolean isCache, String url, String bizCode, String error) {
                // The error details are dropped; callers only learn that the request failed.
                handler.onFailure(null, null);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int code, String info) {
            }
        });
    }

    /**
     * 刷新卡片
     */
    public static void refreshCards(final VoidCallback callback) {
        // Outside this region check, or for teacher accounts, nothing is requested and callback is
        // never invoked, so callers that wait on it must make the same check first.
        if (VersionTypeHelper.isCn() && !TeacherUtil.isTeacherRole()) {
            fetchCardList(new ApiCallback2<RthData>() {
                @Override
                public void onSuccess(boolean isCacheData, RthData model) {
                    if (model != null) {
                        // 设置刷新间隔
                        long callCycleTimeSeconds = NumberUtil.parseLong(model.call_cycle_time);
                        if (callCycleTimeSeconds > 0) {
                            refreshInterval = callCycleTimeSeconds * 1000;
                        }
                        // 缓存卡片
                        cacheCards(model.card_list);
                    }

                    // The callback runs even when the model is null, so waiting callers are
                    // released.
                    if (callback != null) {
                        callback.callback();
                    }
                }

                @Override
                public void onFailure(String url, String error) {
                    // 请求失败同样执行回调
                    if (callback != null) {
                        callback.callback();
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    public static void removeCard(RthBean bean) {
        if(bean == null || cardsByViewType == null) {
            return;
        }

        // 在关联cacheData中删除
        List<RthBean> list = cardsByViewType.get(bean.view_type);
        if(list != null) {
            // Removal uses the list's equality on the bean, and only the group named by the bean's
            // own view_type is searched.
            list.remove(bean);
        }
    }

    public static void removeCardById(String cardId) {
        if (cardsByViewType == null || TextUtils.isEmpty(cardId)) {
            return;
        }

        // Every group is scanned because only the id is known; removing through the iterator
        // avoids a concurrent modification error while looping.
        for(List<RthBean> list : cardsByViewType.values()) {
            if(list == null) {
                continue;
            }

            Iterator<RthBean> iter = list.iterator();
            while (iter.hasNext()) {
                RthBean bean = iter.next();
                if(bean != null && cardId.equals(bean.id)) {
                    iter.remove();
                }
            }
        }
    }
}
