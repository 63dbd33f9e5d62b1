package app.data2;

/**
 * Mutable holder for two strings, both kept as given, nulls included.
 */
public class PairHolder {
    public String first;
    public String second;

    public PairHolder(String f1, String f2) {
        this.first = f1;
        this.second = f2;
    }
}
