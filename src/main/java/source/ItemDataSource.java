package source;

/**
 * What a home page item bean is filled from (ItemNumBean.toData and its subclasses).
 */
public interface ItemDataSource {
}
