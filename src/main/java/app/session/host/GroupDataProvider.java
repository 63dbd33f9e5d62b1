package app.session.host;

import com.melsanor.model.GroupData;

/**
 * Defines the contract for providing group data and group id.
 */
public interface GroupDataProvider {
    /**
     * Returns the current group data; getGroupId gives its id.
     */
    GroupData getGroupData();

    String getGroupId();
}
