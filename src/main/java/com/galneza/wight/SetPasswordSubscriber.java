/*
 * Captures the user and the new password when the request is made, so that onSetPswResult receives
 * exactly what was sent. A network failure only shows a fixed toast, and onSetPswResult is then
 * never called.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.user.UserInfo;
import com.galneza.utils.LogUtil;

/**
 * Hands the result to the dialog together with the user and the password that was sent.
 */
class SetPasswordSubscriber extends ApiSubscriber<String> {
    final SetPasswordDialog dialog;
    final UserInfo user;
    final String password;

    SetPasswordSubscriber(SetPasswordDialog dialog, String key, String token, UserInfo user, String password) {
        super(key, token);
        this.dialog = dialog;
        this.user = user;
        this.password = password;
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
        // Passed on unchecked: value may be null or a failed result, so deciding on isSuccess is
        // left to onSetPswResult.
        dialog.onSetPswResult(user, password, value);
    }
}
