/*
 * Supplies a Flutter channel handler that adds clazzCreate to the base handler's method list. When
 * that method arrives, the handler opens the class-creation screen; any other method falls through
 * to the base handling.
 */
package com.melsanor.clazz;

import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.ClazzService;
import com.melsanor.util.NavigationUtil;

import app.flutter4.ResultReplier;

import flutter.bridge2.ChannelHandler;

import java.util.List;

public class ClazzServiceImpl implements ClazzService {

    @Override
    public ChannelHandler getFlutterHandler() {

        return new ChannelHandler(){

            @Override
            public List getMethods() {
                // clazzCreate is appended to the list returned by the base class, so the inherited
                // methods stay advertised.
                List list = super.getMethods();
                list.add("clazzCreate");
                return list;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier result) {
                if ("clazzCreate".equals(requestData.method)) {
                    NavigationUtil.goClassCreate(this.getContext());
                    // Returning true reports the call as handled by this handler.
                    return true;
                } else {
                    return super.handle(requestData, result);
                }
            }
        };
    }
}
