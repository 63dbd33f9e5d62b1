/*
 * Holds one Enroll reference that stays public and reassignable.
 */
package app.event;

import com.melsanor.model.Enroll;

public class EnrollHolder {
    public Enroll enroll;

    public EnrollHolder(Enroll enroll) {
        this.enroll = enroll;
    }
}
