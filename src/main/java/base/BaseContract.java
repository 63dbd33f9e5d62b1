package base;

/**
 * Marks a contract (the interfaces a page's parts agree on); it has no members.
 */
public interface BaseContract {
}
