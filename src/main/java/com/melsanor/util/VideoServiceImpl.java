package com.melsanor.util;

import com.lanmelia.FullWindowPlayActivity;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.VideoService;

import java.util.List;
import java.util.Map;

import app.flutter4.ResultReplier;
import flutter.bridge2.ChannelHandler;

public class VideoServiceImpl implements VideoService {

    @Override
    public ChannelHandler getFlutterHandler() {
        return new ChannelHandler() {
            @Override
            public List getMethods() {
                List methods = super.getMethods();
                methods.add("umu://preview/video");
                return methods;
            }

            @Override
            public boolean handle(RequestData requestData, ResultReplier resultReplier) {
                String method = requestData.method;
                Map<String, Object> args = requestData.args;
                // args must contain video_url, which is read through toString. Playback starts at
                // once and fills the screen, controls hide once playing, and there is no save
                // option; the request then counts as handled.
                if (args != null && "umu://preview/video".equals(method)) {
                    String videoUrl = args.get("video_url").toString();
                    new FullWindowPlayActivity.IntentBuilder(getContext())
                            .setVideoUrl(videoUrl)
                            .setAutoFullscreen(true)
                            .setHideControlsOnPlay(true)
                            .setAutoPlay(true)
                            .setCanSave(false)
                            .startFullWindow();
                    return true;
                }
                return super.handle(requestData, resultReplier);
            }
        };
    }
}
