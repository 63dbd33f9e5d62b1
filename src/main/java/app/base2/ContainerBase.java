package app.base2;

import item.BaseItem;

/**
 * Adds no members; it only marks BaseItem subclasses as containers.
 */
public abstract class ContainerBase extends BaseItem {
}
