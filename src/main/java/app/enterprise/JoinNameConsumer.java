/*
 * Bridges a successful join back to the dialog. The presenter passes it the enterprise name, and
 * it opens the re-login prompt on the dialog's activity with that name.
 */
package app.enterprise;

import app.failure.NoOpConsumer;
import app.login.ReLoginHelper;

public class JoinNameConsumer extends NoOpConsumer<String> {

    public final EnterpriseInviteDialog owner;

    public JoinNameConsumer(EnterpriseInviteDialog owner) {
        super();
        this.owner = owner;
    }


    public void onNameReceived(String enterpriseName) {
        ReLoginHelper.showReLogin(EnterpriseInviteDialog.getActivity(owner), enterpriseName);
    }

    @Override
    public void accept(String enterpriseName) {
        onNameReceived(enterpriseName);
    }
}
