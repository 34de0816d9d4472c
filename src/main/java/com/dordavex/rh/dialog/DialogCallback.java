package com.dordavex.rh.dialog;

/**
 * UpdateDialog's buttons. The dialog passes itself so the callback can dismiss it.
 */
public interface DialogCallback {

    void onUpdateNow(UpdateDialog dialog, String downloadUrl);

    void onUpdateLater(UpdateDialog dialog);
}
