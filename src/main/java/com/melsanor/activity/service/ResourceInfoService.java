package com.melsanor.activity.service;

import app.callbacks.Placeholder;

/**
 * 从后台返回的资源地址信息
 */
public class ResourceInfoService implements Placeholder {
}
