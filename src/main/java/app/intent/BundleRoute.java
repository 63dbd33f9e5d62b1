/*
 * Runtime-retained annotation holding one or more route strings and a flag saying whether
 * parameters travel in a Bundle.
 */
package app.intent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BundleRoute {

    String[] value();

    /**
     * 是否需要通过Bundle传递参数
     */
    boolean isBundle() default false;
}
