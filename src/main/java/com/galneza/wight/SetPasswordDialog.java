/*
 * Asks the current user to set a password, typed twice, and saves the login locally once the
 * server accepts it. onCreate fills a tip naming the user, with the name coloured. The set button
 * calls setPassword, which sends the request to SetPasswordSubscriber, and onSetPswResult applies
 * the reply. Because the dialog is not cancelable, it closes through its close button or after a
 * successful set.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteApi;
import com.galneza.remote.callback.result.ApiResult;
import com.galneza.remote.params.RequestParams;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.LogUtil;
import com.galneza.utils.ResourceUtil;

import java.util.HashMap;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {

    EditText passwordEdit, confirmEdit;
    Button setButton, closeButton;
    TextView tipsText;
    InputMethodManager inputMethodManager;


    public SetPasswordDialog(Context context) {
        super(context, ResourceUtil.getIdentifier(context, "Sj_MyDialog", "style"));
    }

    /**
     * Takes the user and password captured when the request was sent, so later edits to the fields
     * do not change what gets saved. A null reply does nothing and any other reply shows its
     * message. Only a successful reply saves the user's existing name with the new password and
     * closes the dialog.
     */
    final void onSetPswResult(final UserInfo user, final String pwd, ApiResult<String> value) {
        if (value != null) {
            LogUtil.info(value.toString());
            showToast(value.getMessage());
            if (value.isSuccess()) {
                UserManager.getInstance().saveUser(user.userName, pwd, user.userId);
                dismiss();
            }
        }
    }

    /**
     * Both fields must be non-empty. Their values are sent to the server as given and are not
     * compared here. Nothing is sent unless there is a valid current user.
     */
    private void setPassword(String password, String newPwd) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(newPwd)) {
            showToast("请输入密码和确认密码");
            return;
        }
        final UserInfo u = UserManager.getInstance().getCurrentUser();
        if (UserManager.getInstance().isValidUser(u)) {
            HashMap<String, String> p = RequestParams.buildSetPasswordParams(u.userId, password, newPwd);
            RemoteApi.getInstance().setPassword("" + AppConfig.appId, AppConfig.appKey, u.userId, p)
                    .subscribe(new SetPasswordSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, u, password));
        }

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
     * Ids are looked up by resource name on every click; other views do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_set_psw")) {
            setPassword(passwordEdit.getText().toString(), confirmEdit.getText().toString());
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_rn_close")) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose("setpsw dialog onCreate");
        View view = View.inflate(getContext(), ResourceUtil.getLayout(getContext(), "sj_dialog_setpsw"), null);
        setContentView(view);
        setCancelable(false);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordEdit = view.findViewById(ResourceUtil.getId(getContext(), "et_psw"));
        confirmEdit = view.findViewById(ResourceUtil.getId(getContext(), "et_psw_2"));
        setButton = view.findViewById(ResourceUtil.getId(getContext(), "btn_set_psw"));
        closeButton = view.findViewById(ResourceUtil.getId(getContext(), "btn_rn_close"));
        tipsText = view.findViewById(ResourceUtil.getId(getContext(), "tv_tips"));
        setButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The tip text is set only when a valid user exists; otherwise the layout's own text
        // stays.
        final UserInfo user = UserManager.getInstance().getCurrentUser();
        if (UserManager.getInstance().isValidUser(user)) {
            String text = String.format("亲爱的用户，为了你的账号%s的安全，请设置该账号的密码，" +
                    "方便后续登录操作。", user.getUserName());
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // Example: for a six-character name the span covers indexes 12 to 18, with the end
            // excluded, so only the name takes the colour.
            ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#f55f5a"));
            // The account name starts right after the 12-character prefix
            stringBuilder.setSpan(sp, 12, 12 + user.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(stringBuilder);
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
