/*
 * Reports the outcome of a phone code request sent from AccountBindDialog as toasts: the server's
 * message on a reply, or the exception message on failure. AccountBindDialog.showToast skips empty
 * messages, so a null exception message shows nothing.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.utils.LogUtil;

class PhoneCodeSubscriber extends ApiSubscriber<String> {
    final AccountBindDialog dialog;

    PhoneCodeSubscriber(AccountBindDialog dialog, String key, String token) {
        super(key, token);
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        LogUtil.debug("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.error(e);
        dialog.showToast(e.getMessage());
    }

    @Override
    public void onNext(ApiResult<String> value) {
        if (value != null) {
            dialog.showToast(value.getMessage());
        }
    }
}
