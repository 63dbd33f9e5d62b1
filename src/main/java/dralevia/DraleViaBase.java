package dralevia;

import mvp.BasePresenter;

/**
 * 评分设置
 */
public abstract class DraleViaBase extends BasePresenter {
}
