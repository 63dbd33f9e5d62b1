package app.event;

/**
 * A homework was submitted or changed: the pages showing homework reload.
 */
public class HomeworkRefreshEvent {
}
