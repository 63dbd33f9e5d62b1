/*
 * Produces a JSON schema tree for a Java type using the given mapper; the second form adds an
 * optional flag.
 */
package json.schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.l_2;

import java.lang.reflect.Type;

public interface SchemaProvider {
    JsonNode getSchema(l_2 objectMapper, Type paramType);
    JsonNode getSchema(l_2 objectMapper, Type paramType, boolean optional);
}
