/*
 * Handles the reply to the account bind request from AccountBindDialog and carries the inputs
 * captured when it was sent. Any non-null reply shows its message. On success it saves the login
 * name and password for the user, refreshes that user and closes the dialog. Errors show a generic
 * network error toast.
 */
package com.galneza.wight;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.LogUtil;

class BindSubscriber extends ApiSubscriber<String> {
    final AccountBindDialog dialog;
    final String account;
    final int mode;
    final String phone;
    final String password;
    final UserInfo user;

    /**
     * key and token go to the ApiSubscriber base; the other values are kept only for use in
     * onNext.
     */
    BindSubscriber(AccountBindDialog dialog, String key, String token, String account, int mode, String phone, String password, UserInfo user) {
        super(key, token);
        this.dialog = dialog;
        this.account = account;
        this.mode = mode;
        this.phone = phone;
        this.password = password;
        this.user = user;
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
        LogUtil.info(String.valueOf(value));
        if (value != null) {
            dialog.showToast(value.getMessage());
        }
        if (value != null && value.isSuccess()) {
            // In phone mode the phone number becomes the saved login name
            String name = account;
            if (mode == AccountBindDialog.MODE_PHONE) {
                name = phone;
            }
            UserManager.getInstance().saveUser(name, password, user.userId);
            UserManager.getInstance().refreshUser(user.userId);
            dialog.dismiss();
        }
    }
}
