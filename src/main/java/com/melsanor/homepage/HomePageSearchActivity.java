/*
 * Adds one request method, getSearchPlaceholder, to a proxy activity's dispatch. It replies either
 * with a stored placeholder string or with a plain success. Requests the parent handles never
 * reach that check, and any other method makes dispatch return false.
 */
package com.melsanor.homepage;

import android.text.TextUtils;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.MemoryStore;

import java.util.HashMap;
import java.util.Map;

import app.flutter4.ResultReplier;

public class HomePageSearchActivity extends FlutterDefaultLifeRecycleProxyActivity
{
    public static final int DEFAULT_CODE = 0;


    @Override
    public boolean dispatch(RequestData data, ResultReplier replier)
    {
        // The parent handles the request first; if it reports the request as handled, this class
        // adds nothing.
        if (super.dispatch(data,replier))
        {
            return  true;
        }

        if ("getSearchPlaceholder".equals(data.method))
        {
            // 后台配置的搜索框内容。
            String textHint = MemoryStore.getInstance().getString("homepageSearchPlaceholder",null);
            // A null or empty value falls through to a success reply with no data, so this branch
            // always sends exactly one reply.
            if (!TextUtils.isEmpty(textHint))
            {
                Map map = new HashMap();
                map.put("placeholder",textHint);
                replier.replyWithData(map);
                return  true;
            }
            replier.replySuccess();
            return  true;
        }

        return false;
    }
}
