package presenter;

/**
 * The presenter marker under the name some files import; it is app.base.BasePresenter.
 */
public interface BasePresenter extends app.base.BasePresenter {
}
