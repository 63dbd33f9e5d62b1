/*
 * Extends FragmentPageView without declaring any members of its own.
 */
package app.mvp;

public interface FragmentResultView extends FragmentPageView{
}
