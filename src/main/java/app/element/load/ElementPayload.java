/*
 * Immutable holder that pairs an ElementBundle with a HomeworkSelectParams value, kept in the
 * field named elementId, and an element type string.
 */
package app.element.load;

import app.homework.model.HomeworkSelectParams;

/**
 * Result wrapper for element loading operations.
 */
public class ElementPayload {

    public final ElementBundle session;

    public final HomeworkSelectParams elementId;

    public final String elementType;

    public ElementPayload(ElementBundle session, HomeworkSelectParams elementId, String elementType) {
        this.session = session;
        this.elementId = elementId;
        this.elementType = elementType;
    }
}
