package note;

/**
 * An action taken on a learning note, posted to the pages that show notes (the micro-session page
 * subscribes to it). Its subscribers read nothing from it.
 */
public class NoteActionEvent {
}
