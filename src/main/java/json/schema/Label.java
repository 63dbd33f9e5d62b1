/*
 * Annotation kept at runtime so reflection can read its optional id.
 */
package json.schema;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String id() default "";
}
