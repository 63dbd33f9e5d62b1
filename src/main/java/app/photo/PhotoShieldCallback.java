/*
 * Completes a shield that onPhotoMenuAction started after confirmation. Any success result reports
 * the action done to the view, with the same action string and cart, and onError does nothing.
 * end(), which setPhotoTop forwards from its request, hides the progress bar shown before the
 * request.
 */
package app.photo;

import app.mvp.SuccessCallback2;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;

class PhotoShieldCallback implements SuccessCallback2 {

    private final PhotoDataSourceImpl.PhotoActionView actionView;
    private final String action;
    private final ElementPhotoCartBean cartBean;

    public PhotoShieldCallback(PhotoDataSourceImpl.PhotoActionView actionView, String action, ElementPhotoCartBean cartBean) {
        this.actionView = actionView;
        this.action = action;
        this.cartBean = cartBean;
    }

    @Override
    public void success(Object result) {
        onShielded((Boolean) result);
    }

    @Override
    public void onError(String errorCode, String msg) {

    }

    @Override
    public void end() {
        actionView.hideProgressBar();
    }

    private void onShielded(Boolean isOk) {
        actionView.onActionDone(action, cartBean);
    }
}
