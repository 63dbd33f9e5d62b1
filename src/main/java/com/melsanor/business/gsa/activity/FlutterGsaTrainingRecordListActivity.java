/*
 * Answers the Flutter request for a template's playable training records. It reads them from
 * GsaTrainDataCache and turns each record into a map. It also tells Flutter when an upload
 * succeeds. Upload results arrive as EventBus PairHolder events through EventRelay, which
 * registers itself when onCreate creates it and is unregistered in onDestroy. The relay, rather
 * than the activity, is the registered subscriber; it hands each event on to the activity's
 * handler.
 */
package com.melsanor.business.gsa.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.support.log.UMULog;

import app.common.TimeFormat;
import app.data.DataMap;
import app.data2.PairHolder;
import app.flutter4.ResultReplier;
import app.evbeto.GsaTrainDataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlutterGsaTrainingRecordListActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public EventRelay relay;
    public static final int DEFAULT_LIST_CODE = 0;

    @Override
    public boolean dispatch(RequestData requestData, ResultReplier resultReplier) {
        if(super.dispatch(requestData, resultReplier)){
            return true;
        }
        if ("gsaGetFailedTrainList".equals(requestData.method)) {
            DataMap dataMap = new DataMap();
            List<Map<String, Object>> dataList = new ArrayList<>();
            Map<String, Object> args = requestData.args;
            // A missing template_id leaves templateId null and the list empty, and a value that is
            // not a String makes the cast throw. A missing training_mode becomes an empty string.
            String templateId = (String) args.get("template_id");
            String trainMode = Optional.ofNullable(args.get("training_mode"))
                    .map(Object::toString)
                    .orElse("");
            UMULog.d("templateId: " + templateId);
            UMULog.d("train_mode: " + trainMode);
            // An empty id skips the cache query but still sends a reply, here with an empty list.
            if (!TextUtils.isEmpty(templateId)) {
                // 缓存中数据查询播放数据
                List<GsaTrainData> lt = GsaTrainDataCache
                        .getInstance(this)
                        .queryPlayableByTemplate(templateId, trainMode);
                // 数据解析
                if (lt != null) {
                    for (GsaTrainData gsaTrainData : lt) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", gsaTrainData.training_id);
                        map.put("cache_id", gsaTrainData.cache_id);
                        map.put("duration", TimeFormat.roundToMillionAtLeastOne(gsaTrainData.duration));
                        map.put("time", gsaTrainData.time);
                        // An empty training_mode becomes mode 1. A non-numeric one makes
                        // Integer.parseInt throw NumberFormatException, and then no reply is sent.
                        map.put("train_mode", TextUtils.isEmpty(gsaTrainData.training_mode) ? 1 : Integer.parseInt(gsaTrainData.training_mode));
                        //如果有coverUrl字段优先选择coverUrl，没有再选择cover
                        map.put("cover", !TextUtils.isEmpty(gsaTrainData.coverUrl) ? gsaTrainData.coverUrl : gsaTrainData.cover);
                        dataList.add(map);
                    }
                }
            }
            // The reply carries a list key whenever this branch completes. The list is empty when
            // there is no id or no cached records.
            dataMap.map.put("list", dataList);
            resultReplier.replyWithData(dataMap);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the relay registers it with the default EventBus. The relay holds this
        // activity, so onDestroy must unregister it to drop that reference.
        relay = new EventRelay(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relay.unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PairHolder pairHolder) {
        // first carries the training id and second the cache id. An event missing either one is
        // ignored and sends nothing to Flutter.
        String trainId = pairHolder.first;
        String cacheId = pairHolder.second;
        if(TextUtils.isEmpty(trainId) || TextUtils.isEmpty(cacheId)){
            return;
        }
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("training_id",trainId);
        arg.put("cache_id",cacheId);
        invokeChannelMethod("gsaTrainUploadSuccess",arg,null);
    }

    /**
     * A separate subscriber object that registers itself on construction. It passes each
     * PairHolder, on the main thread, to the activity's onEventMainThread.
     */
    public static class EventRelay{

        public final FlutterGsaTrainingRecordListActivity activity;

        public EventRelay(FlutterGsaTrainingRecordListActivity activity){
            this.activity = activity;
            EventBus.getDefault().register(this);
        }
        public void unregister(){
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(@NonNull PairHolder pairHolder){
            activity.onEventMainThread(pairHolder);
        }
    }

}
