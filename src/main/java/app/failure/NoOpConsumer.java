package app.failure;

import nw.g;

public class NoOpConsumer implements g {

    /**
     * Ignores every value; subclasses override accept to handle results.
     */
    @Override
    public void accept(Object t) {
    }

}
