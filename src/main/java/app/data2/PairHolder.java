/*
 * Mutable pair of two strings held in the public fields first and second.
 */
package app.data2;

public class PairHolder {
    public String first;
    public String second;

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
