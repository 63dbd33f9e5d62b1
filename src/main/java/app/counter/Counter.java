/*
 * Holds one int count, set in the constructor and publicly writable afterwards.
 */
package app.counter;

public class Counter {
  public int count;

  public Counter(int count) {
    this.count = count;
  }
}
