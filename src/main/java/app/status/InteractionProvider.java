package app.status;

/**
 * The state of an interactive recording page that its zones (overlays) are told about; a zone can
 * reach another zone of the page by its name.
 */
public interface InteractionProvider {

    /** The page's zone registered under the name, or null. */
    <T> T getPlugin(String name);
}
