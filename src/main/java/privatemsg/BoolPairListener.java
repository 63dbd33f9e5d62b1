/*
 * Callback that delivers two boolean results in one call.
 */
package privatemsg;

public interface BoolPairListener {

    void onResult(boolean first, boolean second);

}
