/*
 * Gson-mapped bean for the element_id and element_type JSON keys; only the id has a getter, and
 * toString prints both fields.
 */
package element;

import com.google.gson.annotations.SerializedName;

/**
 * Bean holding a UI element's id and type.
 */
public class ElementData {

    @SerializedName("element_id")
    private String elementId;

    /**
     * Stays 0 when element_type is missing from the JSON.
     */
    @SerializedName("element_type")
    private int elementType;

    public String getElementId() {
        return elementId;
    }

    @Override
    public String toString() {
        return "ElementData{"
                + "elementId='"
                + elementId
                + '\''
                + ", elementType="
                + elementType
                + '}';
    }
}
