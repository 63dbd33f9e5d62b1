package app.view2;

/**
 * Something whose shown content can be reloaded on request (a page, or an initializer that fetches
 * its config again).
 */
public interface ViewContract {

    void refreshContent();
}
