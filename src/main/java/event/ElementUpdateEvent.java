package event;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.model.SessionData;

/**
 * A session of a course changed. The course detail updates the session's row from session, with
 * updateType and elementKind as the adapter's state and nav; a session page reads element and
 * count (3: the session's data changed). Posted bare when a practice element's submission has
 * finished; the sales-enablement practice host replies to Flutter on it.
 */
public class ElementUpdateEvent {
    public SessionData session;
    public int updateType;
    public int elementKind;
    public ElementDataBean element;
    public int count;

    public ElementUpdateEvent() {
    }

    public ElementUpdateEvent(SessionData session, int updateType, int elementKind) {
        this.session = session;
        this.updateType = updateType;
        this.elementKind = elementKind;
    }

    public ElementUpdateEvent(ElementDataBean element, int count) {
        this.element = element;
        this.count = count;
    }
}
