/*
 * Two-step dialog: the user binds a phone number with a verification code and then sees a gift
 * code they can copy. bindLayout is visible first; showLibaoCopy swaps it for libaoLayout, and
 * fetchLibao asks the server for the gift. These methods and the libaoCode field are
 * package-visible, and each request's subscriber receives this dialog. Because the dialog is not
 * cancelable, it closes only through its close buttons or a dismiss call.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteApi;
import com.galneza.remote.image.ImageLoader;
import com.galneza.remote.params.RequestParams;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ClipboardUtil;
import com.galneza.utils.LogUtil;
import com.galneza.utils.ResourceUtil;
import com.galneza.utils.ValidateUtil;

import java.util.HashMap;

public class LibaoBindDialog extends Dialog implements View.OnClickListener {

    ImageView closeButton, closeButton2;
    View bindLayout;
    View libaoLayout;
    Button getLibaoButton, getCodeButton;
    TextView copyButton;
    EditText phoneEdit, codeEdit;
    TextView libaoCodeText;
    InputMethodManager inputMethodManager;
    ImageView bindBgImage, libaoBgImage;
    /**
     * Nothing in this class assigns it after construction. The copy branch checks it, and
     * reportCopy sends it as it stands.
     */
    String libaoCode = "";
    boolean hideLibao = false;

    public LibaoBindDialog(Context context) {
        super(context, ResourceUtil.getIdentifier(context, "Sj_MyDialog", "style"));
        LogUtil.verbose("LibaoBindDialog");
    }

    /**
     * The in-progress toast appears before validation, so a bad number shows two toasts in a row.
     * The number is trimmed and must pass ValidateUtil.isPhoneNumber. u.userId is read with no
     * validity check, so a current user must exist. The subscriber is given a null token.
     */
    private void requestBindCode() {
        showToast("正在获取，请稍后");
        String phone = phoneEdit.getText().toString().trim();
        UserInfo u = UserManager.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(phone) || !ValidateUtil.isPhoneNumber(phone)) {
            showToast("电话号码格式错误");
            return;
        }
        HashMap<String, String> p = RequestParams.buildPhoneCodeParams(getContext(), AppConfig.appId, u.userId, phone);
        RemoteApi.getInstance().sendPhoneCode("" + AppConfig.appId, AppConfig.appKey, p)
                .subscribe(new LibaoCodeSubscriber(this, AppConfig.appKey, null));
    }

    /**
     * Moves from the bind step to the gift code step by swapping the visibility of the two
     * layouts.
     */
    final void showLibaoCopy() {
        bindLayout.setVisibility(View.GONE);
        libaoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both trimmed fields must be non-empty, and the number is not checked again with ValidateUtil
     * here. If either field is empty, the same phone format toast is shown.
     */
    private void submitBind() {
        UserInfo u = UserManager.getInstance().getCurrentUser();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            HashMap<String, String> p = RequestParams.buildBindPhoneParams(getContext(), u.userId, code, phone, AppConfig.appId);
            RemoteApi.getInstance().bindPhone("" + AppConfig.appId, AppConfig.appKey, p)
                    .subscribe(new LibaoBindSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
        } else {
            showToast("电话号码格式错误");
        }
    }

    /**
     * Requests the gift set by AppConfig.libaoId with no user data, and the subscriber is given a
     * null token.
     */
    final void fetchLibao() {
        HashMap<String, String> p = RequestParams.buildLibaoParams(AppConfig.libaoId);
        RemoteApi.getInstance().getLibao("" + AppConfig.appId, AppConfig.appKey, p)
                .subscribe(new LibaoFetchSubscriber(this, AppConfig.appKey, null));
    }

    /**
     * Tells the server which gift code the current user copied. The caller does not wait for the
     * reply.
     */
    private void reportCopy() {
        UserInfo u = UserManager.getInstance().getCurrentUser();
        HashMap<String, String> p = RequestParams.buildLibaoCopyParams(u.userId, AppConfig.appId, AppConfig.libaoId, libaoCode);
        RemoteApi.getInstance().reportLibaoCopy(u.userId, "" + AppConfig.appId, AppConfig.appKey, p)
                .subscribe(new LibaoCopySubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    /**
     * Logs a warning with the message instead when no context is available.
     */
    protected void showToast(String msg) {
        if (getContext() != null)
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        else
            Log.w("kk",msg);
    }


    /**
     * Clears the stored input method manager, then closes the dialog in the usual way.
     */
    @Override
    public void dismiss() {
        inputMethodManager = null;
        super.dismiss();
    }

    /**
     * Ids are looked up by resource name on every click. The get gift button starts the phone bind
     * and does not call fetchLibao directly.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_bind_identify")) {
            // The identify button has no action here
            return;
        } else if (v.getId() == ResourceUtil.getId(getContext(), "iv_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_get_libao")) {
            submitBind();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "iv_close_2")) {
            libaoLayout.setVisibility(View.GONE);
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_get_code")) {
            requestBindCode();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_copy")) {
            // Copies first, then reports the copy to the server without waiting for it, and
            // shows the success toast at once.
            if (!TextUtils.isEmpty(libaoCode)) {
                ClipboardUtil.copy(getContext(), libaoCode);
                reportCopy();
                showToast("礼包码复制成功");
            } else {
                showToast("礼包码不存在");
            }
        }
    }

    /**
     * setCancelable(false) stops the back key and outside touches from closing the dialog. Each
     * background image is loaded only when its URL is configured; otherwise the layout's own image
     * stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose("libao dialog onCreate");
        View view = View.inflate(getContext(), ResourceUtil.getLayout(getContext(), "sj_libao_bind"), null);
        setContentView(view);
        setCancelable(false);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        bindLayout = view.findViewById(ResourceUtil.getId(getContext(), "layout_bind"));
        libaoLayout = view.findViewById(ResourceUtil.getId(getContext(), "layout_libao_copy"));
        getLibaoButton = view.findViewById(ResourceUtil.getId(getContext(), "btn_get_libao"));
        closeButton = view.findViewById(ResourceUtil.getId(getContext(), "iv_close"));
        closeButton2 = view.findViewById(ResourceUtil.getId(getContext(), "iv_close_2"));
        getCodeButton = view.findViewById(ResourceUtil.getId(getContext(), "btn_get_code"));
        phoneEdit = view.findViewById(ResourceUtil.getId(getContext(), "et_phone"));
        codeEdit = view.findViewById(ResourceUtil.getId(getContext(), "et_code"));
        copyButton = view.findViewById(ResourceUtil.getId(getContext(), "btn_copy"));
        libaoCodeText = view.findViewById(ResourceUtil.getId(getContext(), "tv_libaoma"));
        bindBgImage = view.findViewById(ResourceUtil.getId(getContext(), "iv_bind_bg"));
        libaoBgImage = view.findViewById(ResourceUtil.getId(getContext(), "iv_libao_bg"));

        closeButton.setOnClickListener(this);
        closeButton2.setOnClickListener(this);
        getLibaoButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(AppConfig.bindBgUrl)) {
            ImageLoader.getInstance().displayImage(AppConfig.bindBgUrl, bindBgImage, true);
        }
        if (!TextUtils.isEmpty(AppConfig.libaoBgUrl)) {
            ImageLoader.getInstance().displayImage(AppConfig.libaoBgUrl, libaoBgImage, true);
        }
    }

    /**
     * A touch-down that reaches the dialog's own handler hides the keyboard of the focused view,
     * then default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug("onTouchEvent:" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
