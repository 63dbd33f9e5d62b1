/*
 * Contract for rules that describe themselves as an OperateResult.
 */
package app.image.operate;

import app.image.operate.ImageOperate.OperateResult;

/**
 * 图片操作抽象
 */
public interface Operable {
    OperateResult resolve();
}
