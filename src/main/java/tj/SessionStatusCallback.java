/*
 * Reads the timer response for an element and decides whether the permission change needs
 * confirmation. It parses the body as JSON, finds the entry keyed by the element id, and treats a
 * positive open_time or close_time as an active timer. That flag becomes the confirm argument, so
 * an active timer brings up the dialog. A parse error or other exception reports failure to the
 * handler.
 */
package tj;

import org.json.JSONObject;

import app.homework.result.ResponseBodyWrapper;
import app.failure.NoOpConsumer;

public class SessionStatusCallback extends NoOpConsumer<ResponseBodyWrapper> {
    public final PermissionCheckCallback permissionCallback;

    public SessionStatusCallback(PermissionCheckCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void accept(ResponseBodyWrapper wrapper) {
        try {
            JSONObject obj = new JSONObject(wrapper.body);
            JSONObject object = obj.optJSONObject(permissionCallback.elementId);
            // A missing entry or field counts as 0. For element e1, a body
            // {"e1":{"close_time":120}} gives hasTimer true, while {} gives false.
            int openTime = object == null ? 0 : object.optInt("open_time");
            int closeTime = object == null ? 0 : object.optInt("close_time");
            boolean hasTimer = closeTime > 0 || openTime > 0;
            SessionPermissionHelper.setPermissionChecked(permissionCallback.elementId, permissionCallback.accessPermission, hasTimer, permissionCallback.handler);
        } catch (Exception e) {
            e.printStackTrace();
            SessionPermissionHelper.notifyFailure(permissionCallback.handler);
        }
    }
}
