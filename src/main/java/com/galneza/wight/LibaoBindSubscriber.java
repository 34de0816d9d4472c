/*
 * Turns the phone-binding answer into feedback in LibaoBindDialog: a failed request gives a fixed
 * network-error toast, and any answer shows its server message. On success it chains straight into
 * the gift fetch.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.utils.LogUtil;

/**
 * Shows the server message for the phone binding, and once the phone is bound fetches the gift.
 */
class LibaoBindSubscriber extends ApiSubscriber<String> {
    final LibaoBindDialog dialog;

    LibaoBindSubscriber(LibaoBindDialog dialog, String key, String token) {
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
        if (value != null) {
            LogUtil.info(value.toString());
            dialog.showToast(value.getMessage());
            // Only code 0 goes on to fetchLibao; the message toast has already been shown for
            // every non-null answer, success or failure.
            if (value.isSuccess()) {
                dialog.fetchLibao();
            }
        }
    }
}
