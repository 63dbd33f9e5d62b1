/*
 * Source of items that accepts a Subscriber to receive them.
 */
package flow;

public interface Publisher {

  void subscribe(Subscriber subscriber);
}
