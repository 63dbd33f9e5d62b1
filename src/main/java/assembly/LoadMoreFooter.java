package assembly;

/**
 * The footer row of an assembled list that loads the next page when shown.
 */
public interface LoadMoreFooter {
}
