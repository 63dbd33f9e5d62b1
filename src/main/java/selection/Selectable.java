/*
 * Lets an implementer be marked selectable or not and report it.
 */
package selection;

public interface Selectable {
    void setSelectable(boolean selectable);

    boolean isSelectable();
}
