package listener;

/**
 * Listener a question view helper can be given for what happens on its question; the helper only
 * keeps it.
 */
public interface QuestionListener {
}
