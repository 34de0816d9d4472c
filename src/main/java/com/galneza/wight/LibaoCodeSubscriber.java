/*
 * Reports the SMS code request back to LibaoBindDialog only as toasts: the server message whatever
 * the code, or a fixed network-error toast when the request itself fails.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.utils.LogUtil;

/**
 * Shows the server message for the SMS code request of the gift dialog.
 */
class LibaoCodeSubscriber extends ApiSubscriber<String> {
    final LibaoBindDialog dialog;

    LibaoCodeSubscriber(LibaoBindDialog dialog, String key, String token) {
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
        dialog.showToast("网络错误！请重试");
    }

    @Override
    public void onNext(ApiResult<String> value) {
        // A null answer shows nothing, and success and failure alike only show the message, so the
        // dialog's panels never change here.
        if (value != null) {
            dialog.showToast(value.getMessage());
        }
    }
}
