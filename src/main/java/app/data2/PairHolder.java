package app.data2;

/**
 * Mutable holder for two strings, both kept as given, nulls included.
 */
public class PairHolder {
    public String f1;
    public String f2;

    public PairHolder(String f1, String f2) {
        this.f1 = f1;
        this.f2 = f2;
    }
}
