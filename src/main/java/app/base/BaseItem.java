/*
 * Abstract base for items carrying a public label and priority.
 */
package app.base;

public abstract class BaseItem {

    public String label;
    public int priority;

    public abstract String getName();

}
