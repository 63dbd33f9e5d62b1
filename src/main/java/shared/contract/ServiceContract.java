/*
 * Marker contract that adds nothing to base.BaseContract and gives it a name in this package.
 */
package shared.contract;

public interface ServiceContract extends base.BaseContract {
}
