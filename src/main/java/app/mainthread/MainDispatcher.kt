package app.mainthread

import kotlinx.coroutines.d2_2
import kotlinx.coroutines.u0_2

/**
 * 主线程调度器
 */
abstract class MainDispatcher : d2_2(), u0_2
