package com.melsanor.activity.service;

import callbacks.VideoAsync;

/**
 * 异步获取视频的播放属性
 */
public class VideoAsyncService implements VideoAsync {
}
