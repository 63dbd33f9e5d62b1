/*
 * Simple-mode rule: resolve wraps its fixed options in a new OPERATE_SIMPLE result on each call.
 */
package app.image.operate;

/**
 * 简单模式
 */
public class SimpleOperate extends ImageOperate {

    public final OperateOptions config;

    public SimpleOperate(OperateOptions config) {
        this.config = config;
    }

    @Override
    public OperateResult resolve() {
        return new OperateResult("OPERATE_SIMPLE", config);
    }
}
