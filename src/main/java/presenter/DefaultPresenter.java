/*
 * Empty implementation that PresenterFragment.getData returns.
 */
package presenter;

public class DefaultPresenter implements PresenterContract {
}
