package app.dorvidor;

/**
 * The page that a LoadLayoutController's layout belongs to (may be absent).
 */
public interface LoadHost {
}
