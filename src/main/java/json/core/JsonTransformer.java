/*
 * Takes a JsonGenerator and returns a JsonGenerator to use in its place.
 */
package json.core;

public interface JsonTransformer {
    JsonGenerator transform(JsonGenerator jsonGenerator);
}
