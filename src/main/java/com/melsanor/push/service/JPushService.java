/*
 * Subclasses JCommonService for this app and adds no behavior of its own.
 */
package com.melsanor.push.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
