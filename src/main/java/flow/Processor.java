/*
 * Combines the Subscriber and Publisher contracts into one type that both receives items and lets
 * others subscribe.
 */
package flow;

public interface Processor extends Subscriber, Publisher{
}
