/*
 * Lets the current user bind a login to their account, either an account name or a phone number
 * with a verification code, plus a password. The radio tab group reports changes through
 * TabCheckListener to switchMode, which sets the mode field and shows the matching inputs.
 * Clicking the login button runs collectAndSubmit, then submitBind, then bindAccount, which sends
 * the request and hands the reply to BindSubscriber. The code button sends a phone code request
 * whose reply goes to PhoneCodeSubscriber. Both requests stop without any message when UserManager
 * reports no valid current user.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteApi;
import com.galneza.remote.params.RequestParams;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.LogUtil;
import com.galneza.utils.ResourceUtil;

import java.util.HashMap;

public class AccountBindDialog extends Dialog implements View.OnClickListener {

    /**
     * Both mode values are also passed to the server as the bind mode. MODE_PHONE is
     * package-visible because BindSubscriber compares against it to pick the saved login name.
     */
    private static final int MODE_ACCOUNT = 1;
    static final int MODE_PHONE = 2;

    RadioGroup tabGroup;
    EditText accountEdit;
    EditText pwdEdit;
    EditText pwdCodeEdit;
    Button loginButton;
    TextView codeButton;
    View codeLayout;
    TextView tipsText;
    InputMethodManager inputMethodManager;
    private EditText phoneEdit;

    /**
     * Starts in account mode and changes only in switchMode; it is read both when collecting input
     * and when the request is built.
     */
    private int mode = MODE_ACCOUNT;

    public AccountBindDialog(Context context) {
        super(context, ResourceUtil.getIdentifier(context, "Sj_MyDialog", "style"));
    }

    private void showTips() {
        tipsText.setText("注：当前账号为游客账号，请绑定Demo账号（账号可根据喜好设置），后续使用该账号登陆即可~");
    }

    /**
     * Compares the checked id with rb_account and rb_phone, looked up by resource name at run
     * time; any other id leaves mode and views unchanged. Phone mode shows the phone field and
     * code row and hides the account field, and account mode does the reverse.
     */
    void switchMode(int id) {
        if (id == ResourceUtil.getId(getContext(), "rb_account")) {
            mode = MODE_ACCOUNT;
            codeLayout.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            accountEdit.setVisibility(View.VISIBLE);
        } else if (id == ResourceUtil.getId(getContext(), "rb_phone")) {
            mode = MODE_PHONE;
            codeLayout.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            accountEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty messages are skipped, so a server reply without a message shows nothing.
     * Package-visible so the subscribers can report results through it.
     */
    void showToast(String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The field not used by the current mode arrives as an empty string and is sent that way. The
     * subscriber keeps the account, phone, password and user, so on success it can save the login
     * without reading the views again.
     */
    private void bindAccount(String code, String mobile, String account, String password, int mode) {
        UserInfo u = UserManager.getInstance().getCurrentUser();
        if (!UserManager.getInstance().isValidUser(u)) return;
        HashMap<String, String> p = RequestParams.buildBindAccountParams(u.userId, code, mobile, account, password, mode);
        RemoteApi.getInstance().bindAccount(u.userId,
                "" + AppConfig.appId, AppConfig.appKey, p)
                .subscribe(new BindSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, account, mode, mobile, password, u));
    }


    /**
     * Rejects the input when the mode's identifier field is empty or the password is empty, with
     * the same account-and-password toast in either mode. The code field is sent as it stands,
     * even in account mode.
     */
    private void submitBind(String name, String phone, boolean invalid) {
        if (invalid || TextUtils.isEmpty(pwdEdit.getText().toString())) {
            showToast("请输入账号和密码");
            return;
        }
        bindAccount(pwdCodeEdit.getText().toString(), phone, name, pwdEdit.getText().toString(), mode);
    }


    /**
     * Reads only the identifier field of the current mode and leaves the other one empty. Example:
     * in phone mode with an empty phone field, invalid becomes true and submitBind shows the toast
     * without sending anything.
     */
    private void collectAndSubmit() {
        String name = "", phone = "";
        boolean invalid = false;
        if (mode == MODE_ACCOUNT) {
            name = accountEdit.getText().toString();
            invalid = TextUtils.isEmpty(name);
        } else {
            phone = phoneEdit.getText().toString();
            invalid = TextUtils.isEmpty(phone);
        }
        submitBind(name, phone, invalid);
    }

    /**
     * An empty number shows a toast asking for a phone number. Otherwise the parameters are built
     * from the app id, the current user's id and the number.
     */
    private void requestPhoneCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入电话号码");
            return;
        }
        UserInfo u = UserManager.getInstance().getCurrentUser();
        if (!UserManager.getInstance().isValidUser(u)) return;
        HashMap<String, String> p = RequestParams.buildPhoneCodeParams(getContext(), AppConfig.appId, u.userId, phone);
        RemoteApi.getInstance().sendPhoneCode("" + AppConfig.appId, AppConfig.appKey, p)
                .subscribe(new PhoneCodeSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    /**
     * Ids are looked up by resource name on every click; clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "useelogin")) {
            collectAndSubmit();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "tv_btn_code")) {
            requestPhoneCode(phoneEdit.getText().toString());
        }
    }

    /**
     * The views must be bound here before any click or tab change arrives, because switchMode and
     * the submit path use them. The input method manager is kept for onTouchEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceUtil.getLayout(getContext(), "sjdialog_account_bind"), null);
        setContentView(view);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        tabGroup = view.findViewById(ResourceUtil.getId(getContext(), "group_tab"));
        accountEdit = view.findViewById(ResourceUtil.getId(getContext(), "usernamedt"));
        phoneEdit = view.findViewById(ResourceUtil.getId(getContext(), "etphone"));
        codeLayout = view.findViewById(ResourceUtil.getId(getContext(),"layout_code"));
        pwdEdit = view.findViewById(ResourceUtil.getId(getContext(), "etPwd"));
        codeButton = view.findViewById(ResourceUtil.getId(getContext(), "tv_btn_code"));
        loginButton = view.findViewById(ResourceUtil.getId(getContext(), "useelogin"));
        pwdCodeEdit = view.findViewById(ResourceUtil.getId(getContext(), "et_pwd_code_phone"));
        tipsText = view.findViewById(ResourceUtil.getId(getContext(), "tv_tips"));
        loginButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        showTips();
    }

    /**
     * A touch-down that reaches the dialog's own handler hides the soft keyboard of the focused
     * view. HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly. The event
     * still goes on to the default handling.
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
