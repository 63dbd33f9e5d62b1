/*
 * Creates a JsonGenerator that writes to an OutputStream, configured by a BooleanFlag.
 */
package json.core;

import java.io.OutputStream;

public interface JsonGeneratorFactory {
    JsonGenerator createGenerator(OutputStream out, BooleanFlag flag);
}
