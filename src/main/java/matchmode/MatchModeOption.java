package matchmode;

/**
 * One match mode a teacher can pick for keywords or block words: its value ("1" accurate, "2"
 * intelligent), its title and the line that explains it.
 */
public class MatchModeOption {
    public final String value;
    public final String title;
    public final String description;

    public MatchModeOption(String value, String title, String description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }
}
