/*
 * Base for closeable JSON streams, holding one shared factory obtained once when the class loads.
 */
package json.core;

import java.io.Closeable;

public abstract class AbstractJsonStream implements Closeable {
    public static final com.azure.json.implementation.jackson.core.io.c_2 factory = com.azure.json.implementation.jackson.core.io.c_2.j();
}
