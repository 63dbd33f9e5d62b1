package json;

/**
 * A bean that fills itself from its JSON text.
 */
public interface JsonParsable {
    void responseJson(String json);
}
