/*
 * Abstract base that only declares raw Comparable; compareTo is left to subclasses.
 */
package core.type;

public abstract class SortableType implements Comparable{
}
