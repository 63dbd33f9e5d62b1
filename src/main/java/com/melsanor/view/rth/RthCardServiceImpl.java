/*
 * Serves the two card methods called over the Flutter channel: fetching one card as a map, and
 * dismissing a card by id. A fetch reads RthCache first. Only on a cache miss in an allowed region
 * and role does it wait for RthCache.refreshCards before picking the card. The chosen bean is
 * turned into a plain map through a Gson round trip. A dismiss drops the card from the cache at
 * once, then reports it to the server. Misses, errors and failed requests are all answered as
 * success without data rather than as errors.
 */
package com.melsanor.view.rth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.util.VersionTypeHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.HttpRequestData;
import com.melsanor.service.RthCardService;
import com.melsanor.view.rth.bean.RthBean;

import app.http.callback.ApiCallback2;

import java.util.List;
import java.util.Map;

import app.callback3.VoidCallback;

import flutter.bridge2.ChannelHandler;

import app.flutter4.ResultReplier;

/**
 * 为 Flutter 提供资源位卡片的获取与消除  <br>
 */
public class RthCardServiceImpl implements RthCardService {

    /**
     * 获取卡片
     *
     * @param viewType 卡片类型
     * @param targetId 目标 id，为空时取第一张
     * @param replier  回调
     */
    private static void fetchCard(String viewType, String targetId, ResultReplier replier) {
        fetchCardInternal(viewType, targetId, replier);
    }

    /**
     * 消除卡片
     *
     * @param cardId  卡片id
     * @param replier 回调
     */
    private static void dismissRemoteCard(String cardId, ResultReplier replier) {
        requestDismiss(cardId, replier);
    }

    /**
     * 从 Flutter 传入的参数 map 中安全地读取字符串
     */
    private static String getStringArg(Map args, String key) {
        return getMapString(args, key);
    }

    /**
     * 获取map中某个字段的字符串值
     */
    private static String getMapString(Map map, String key) {
        if (null == map) {
            return null;
        }
        // Any value is turned into text with toString, so a number 5 arrives as "5"; a missing map
        // or key yields null.
        Object tempObj = map.get(key);
        if (null == tempObj) {
            return null;
        }
        return tempObj.toString();
    }

    /**
     * 调用接口消除远端卡片记录
     *
     * @param cardId  卡片id
     * @param replier 回调
     */
    private static void requestDismiss(String cardId, ResultReplier replier) {
        // An empty id is answered at once, without touching the cache or the network.
        if (TextUtils.isEmpty(cardId)) {
            replier.replySuccess();
            return;
        }
        // The local cache is pruned before the request, so the card stays gone locally even if the
        // server call fails.
        RthCache.removeCardById(cardId);
        HttpRequestData.helperSync(cardId, new ApiCallback2<String>() {
            @Override
            public void onSuccess(boolean isCacheData, String result) {
                replier.replySuccess();
            }

            @Override
            public void onFailure(String url, String error) {
                // Failure is answered as success too; Flutter gets no signal that the server did
                // not record the dismissal.
                replier.replySuccess();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 获取卡片
     *
     * @param viewType 卡片类型
     * @param targetId 目标 id，为空时取第一张
     * @param replier  回调
     */
    private static void fetchCardInternal(String viewType, String targetId, ResultReplier replier) {
        List<RthBean> cards = RthCache.getCards(viewType);
        // An empty list still counts as a hit: no refresh is made and the reply carries no data.
        if (cards != null) {
            deliverCard(cards, targetId, replier);
            return;
        }

        // Mirrors the check inside refreshCards, which never calls back outside it; without this
        // the replier would never be answered.
        if (!VersionTypeHelper.isCn() || TeacherUtil.isTeacherRole()) {
            replier.replySuccess();
            return;
        }

        RthCache.refreshCards(new VoidCallback() {
            @Override
            public void callback() {
                // viewType is looked up again after the refresh; if the new data has no such
                // group, findCard gets null and the reply carries no data.
                deliverCard(RthCache.getCards(viewType), targetId, replier);
            }
        });
    }

    /**
     * 在卡片列表中查找目标卡片并按 Flutter 回调协议回传 map 格式数据
     */
    private static void deliverCard(List cards, String targetId, ResultReplier replier) {
        deliverBeanAsMap(cards, targetId, replier);
    }

    /**
     * 在卡片列表中查找目标卡片并按 Flutter 回调协议通过 replier 回传 map 格式数据
     */
    private static void deliverBeanAsMap(List<RthBean> cards, String targetId, ResultReplier replier) {
        RthBean bean = findCard(cards, targetId);
        if (bean == null) {
            replier.replySuccess();
            return;
        }
        try {
            // Serialising to JSON and back yields a map of plain values; Gson reads untyped
            // numbers as doubles, so a margin of 20 arrives as 20.0.
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            replier.replyWithData(map);
        } catch (Exception e) {
            replier.replySuccess();
        }
    }

    /**
     * 从卡片列表中按 targetId 查找目标卡片
     */
    private static RthBean findCard(List<RthBean> cards, String targetId) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        // 未指定 targetId 时默认取第一张
        if (TextUtils.isEmpty(targetId)) {
            // The first entry is returned even if it is null, which deliverBeanAsMap then treats
            // as not found.
            return cards.get(0);
        }
        // Otherwise the first card whose target_id matches wins; later duplicates are ignored.
        for (RthBean bean : cards) {
            if (bean != null && targetId.equals(bean.target_id)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                // Adds the two names to the base handler's list so the channel routes them here.
                List methods = super.getMethods();
                methods.add("methodFetchRTHCard");
                methods.add("methodDismissRTHCard");
                return methods;
            }

            @Override
            public boolean handle(RequestData data, ResultReplier replier) {
                if ("methodFetchRTHCard".equals(data.method)) {
                    // args may be absent; getStringArg then returns null, and a null targetId
                    // means the first card.
                    Map<String, Object> args = data.args;
                    String viewType = getStringArg(args, "viewType");
                    String targetId = getStringArg(args, "targetId");
                    fetchCard(viewType, targetId, replier);
                    return true;
                } else if ("methodDismissRTHCard".equals(data.method)) {
                    Map<String, Object> args = data.args;
                    String cardId = getStringArg(args, "cardId");
                    dismissRemoteCard(cardId, replier);
                    return true;
                }
                // Methods other than the two above fall through to the base handler.
                return super.handle(data, replier);
            }
        };
    }
}
