/*
 * On a usable answer, it writes straight into the dialog's libaoCode field and libaoCodeText view,
 * then switches panels with showLibaoCopy. A request failure gets a fixed network-error toast
 * instead.
 */
package com.galneza.wight;

import android.text.TextUtils;

import com.galneza.remote.callback.ApiSubscriber;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.utils.LogUtil;

/**
 * Shows the fetched gift code in the copy panel. Without a code the server message is shown and
 * the bind panel stays.
 */
class LibaoFetchSubscriber extends ApiSubscriber<String> {
    final LibaoBindDialog dialog;

    LibaoFetchSubscriber(LibaoBindDialog dialog, String key, String token) {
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
        if (value == null) {
            return;
        }
        LogUtil.info(value.toString());
        // Both conditions must hold, so code 0 with empty data still takes the toast branch.
        if (value.isSuccess() && !TextUtils.isEmpty(value.getData())) {
            // The code is kept in the dialog's field as well as shown in the view.
            dialog.libaoCode = value.getData();
            dialog.libaoCodeText.setText(value.getData());
            dialog.showLibaoCopy();
        } else {
            dialog.showToast(value.getMessage());
        }
    }
}
