/*
 * Adds no members to BaseItem and serves only as a shared abstract supertype.
 */
package app.base2;

import listpage.BaseItem;

public abstract class ContainerBase extends BaseItem {
}
