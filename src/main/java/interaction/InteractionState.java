package interaction;

import app.zone.host.StatusCallback;

/**
 * A base status of an interaction page that a page type keeps in a field of its own (as the AI
 * video page's base zone does), beside the provider's common statuses.
 */
public class InteractionState extends InteractionProvider.StateHandler {

    public InteractionState(InteractionProvider host, StatusCallback callback) {
        super(host, callback);
    }
}
