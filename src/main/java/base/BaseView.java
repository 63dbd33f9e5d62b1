package base;

/**
 * The view marker under the name app.mvp's views extend; it is zp.BaseView.
 */
public interface BaseView extends zp.BaseView {
}
