/*
 * Extends ResultDeliveryView without declaring any members of its own.
 */
package app.mvp;

public interface ResultView extends ResultDeliveryView {
}
