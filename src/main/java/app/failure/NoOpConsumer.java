/*
 * RxJava consumer whose accept ignores each value; subclasses override accept to react.
 */
package app.failure;

import io.reactivex.rxjava3.functions.Consumer;

public class NoOpConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) {
    }

}
