/*
 * Holds LibaoBindDialog like its sibling subscribers but never calls it: the answer and any
 * failure go to the log, so a failed report stays invisible to the user.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.utils.LogUtil;

/**
 * Only logs the copy report. The dialog has already shown its toast.
 */
class LibaoCopySubscriber extends ApiSubscriber<String> {
    final LibaoBindDialog dialog;

    LibaoCopySubscriber(LibaoBindDialog dialog, String key, String token) {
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
    }

    @Override
    public void onNext(ApiResult<String> value) {
        // String.valueOf keeps a null answer from throwing.
        LogUtil.info(String.valueOf(value));
    }
}
