/*
 * Holds a shared Context; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.core

import android.content.Context

object XUtil {
  /**
   * 全局上下文，使用前需先赋值
   */
  lateinit var application: Context
}
