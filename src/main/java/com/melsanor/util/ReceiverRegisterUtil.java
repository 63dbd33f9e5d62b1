/*
 * Registers broadcast receivers and passes export flags only on Android 13 and later.
 * registerReceiver uses RECEIVER_NOT_EXPORTED by default.
 */
package com.melsanor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 抽离广播注册流程
 */
public abstract class ReceiverRegisterUtil {

    public static void registerReceiver(Context context, BroadcastReceiver receiver,
                                        IntentFilter filter) {
        registerReceiverWithFlags(context, receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    public static void registerReceiverWithFlags(Context ctx, BroadcastReceiver receiver, IntentFilter filter,
                                                 int flags) {
        // Below API 33 the flags argument is not used and the receiver is registered with only the
        // filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 大于等于 Android 13(版本码: 33)，动态注册的接收器支持显式标记导出类型
            ctx.registerReceiver(receiver, filter, flags);
        } else {
            ctx.registerReceiver(receiver, filter);
        }
    }
}
