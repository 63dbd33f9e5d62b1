/*
 * Single-method callback that delivers a raw, untyped List.
 */
package com.melsanor.util;

import java.util.List;

/**
 * 列表数据回调
 */
public interface ListResultCallback {
    void onResult(List list);
}
