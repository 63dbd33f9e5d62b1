/*
 * Abstract RxJava Action whose subclasses supply the run body.
 */
package app.failure;

public abstract class BaseConsumer implements io.reactivex.rxjava3.functions.Action {

}
