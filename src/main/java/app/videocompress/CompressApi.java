/*
 * Declares the compression facade's nested types: empty marker interfaces for input, options and
 * job, plus a callback exposing attachToolbar and cancel.
 */
package app.videocompress;

import app.navigation2.NavigationBarBuilder;

/**
 * 视频压缩模块门面接口。
 */
public interface CompressApi {

    /** 单次压缩的输入。 */
    interface CompressInput { }

    /** 单次压缩的选项。 */
    interface CompressOptions { }

    /** 压缩作业句柄，由对话框压缩入口返回。 */
    interface CompressJob { }

    /** 压缩结果/取消回调。 */
    interface CompressCallback {
        void attachToolbar(NavigationBarBuilder toolbar);

        void cancel();
    }
}
