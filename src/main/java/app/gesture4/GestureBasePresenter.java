package app.gesture4;

import mvp.BasePresenter;

/**
 * 手势交互 Presenter 基类
 */
public abstract class GestureBasePresenter extends BasePresenter {
}
