/*
 * A Glide Transition that never animates. transition returns false, so Glide sets the resource on
 * the target itself. DefaultFactory hands out the one shared INSTANCE for every data source and
 * flag, and getFactory exposes that factory.
 */
package image.encode;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public class PassThroughEncoder implements Transition {

    public static final PassThroughEncoder INSTANCE = new PassThroughEncoder();
    public static final EncoderFactory FACTORY = new DefaultFactory();

    public static EncoderFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean transition(Object obj, Transition.ViewAdapter options) {
        return false;
    }

    public static class DefaultFactory implements EncoderFactory {
        @Override
        public Transition create(DataSource key, boolean decodedPreviously) {
            return INSTANCE;
        }


    }
}
