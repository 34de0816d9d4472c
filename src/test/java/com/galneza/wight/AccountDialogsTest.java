/*
 * Runs the account bind, set-password and libao dialogs against a local AccountServer. AppConfig
 * points at that server, and a guest user is saved and made current. Views are found by resource
 * id name, filled in and clicked. Server replies come later, so results are awaited with
 * TestUtil.until on toasts, visibility or dialog state. The toast helper clears the toast record
 * after each match, so a later wait cannot succeed on an old toast. The server is stopped after
 * every test.
 */
package com.galneza.wight;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static testutil.TestUtil.until;

import accountserver.AccountServer;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;
import com.galneza.config.AppConfig;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18: the account dialogs against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    AccountServer server;
    Activity act;
    Dialog d;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a port, which is read back for the config URL.
        server = new AccountServer(0);
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getPort();
        AppConfig.appId = 7;
        AppConfig.appKey = "key";
        AppConfig.EncryptToken = "tok";
        AppConfig.libaoId = "L1";
        AppConfig.bindBgUrl = AppConfig.libaoBgUrl = null;
        // The guest user starts with an empty password, so binding and password tests can see
        // exactly what changed.
        UserManager.getInstance().saveUser("guest", "", "u1");
        UserManager.getInstance().refreshUser("u1");
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void show(Dialog dialog) {
        d = dialog;
        d.show();
    }

    <T extends View> T v(String id) {
        // Ids are resolved by name at run time, and the result is cast to whatever view type the
        // caller expects.
        return d.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
    }

    void put(String id, String text) {
        ((TextView) v(id)).setText(text);
    }

    void click(String id) {
        v(id).performClick();
    }

    void vis(int want, String... ids) {
        for (String id : ids) assertEquals(id, want, v(id).getVisibility());
    }

    void toast(String text) throws Exception { // waits for it, then clears
        until(() -> text.equals(getTextOfLatestToast()));
        ShadowToast.reset();
    }

    UserInfo me() {
        return UserManager.getInstance().getCurrentUser();
    }

    @Test
    public void accountBindSwitchesTabsAndBindsPhoneWithServerCode() throws Exception {
        show(new AccountBindDialog(act));
        ((RadioButton) v("rb_phone")).setChecked(true);
        // The phone tab shows the phone and code fields and hides the user name field; the account
        // tab does the reverse.
        vis(View.VISIBLE, "etphone", "layout_code");
        vis(View.GONE, "usernamedt");
        ((RadioButton) v("rb_account")).setChecked(true);
        vis(View.GONE, "etphone", "layout_code");
        vis(View.VISIBLE, "usernamedt");
        ((RadioButton) v("rb_phone")).setChecked(true);
        put("etphone", "13800138000");
        click("tv_btn_code");
        toast("验证码已发送");
        // The code the server issued for that number is read back from the server.
        put("et_pwd_code_phone", server.codeFor("13800138000"));
        put("etPwd", "pw");
        click("useelogin");
        // Success closes the dialog and saves the phone number and password into the current user.
        until(() -> !d.isShowing());
        assertEquals("13800138000", me().userName);
        assertEquals("pw", me().password);
    }

    @Test
    public void accountBindByNameSavesTheName() throws Exception {
        show(new AccountBindDialog(act));
        put("usernamedt", "bob");
        put("etPwd", "pw");
        click("useelogin");
        // Binding by name toasts, closes the dialog and renames the current user.
        toast("绑定成功");
        assertFalse(d.isShowing());
        assertEquals("bob", me().userName);
    }

    @Test
    public void accountBindWrongCodeShowsServerMessageAndEmptyFieldsToast() throws Exception {
        show(new AccountBindDialog(act));
        // Empty fields are checked locally, so these toasts are there at once.
        click("useelogin");
        assertEquals("请输入账号和密码", getTextOfLatestToast());
        ((RadioButton) v("rb_phone")).setChecked(true);
        click("tv_btn_code");
        assertEquals("请输入电话号码", getTextOfLatestToast());
        put("etphone", "13800138000");
        put("et_pwd_code_phone", "x");
        click("useelogin"); // no password
        assertEquals("请输入账号和密码", getTextOfLatestToast());
        put("etPwd", "pw");
        click("useelogin");
        // The server refuses a wrong code and its message is toasted; the dialog stays open and
        // the user is unchanged.
        toast("验证码错误");
        assertTrue(d.isShowing());
        assertEquals("guest", me().userName);
    }

    @Test
    public void unreachableServerToastsNetworkError() throws Exception {
        // With the server stopped, every request fails.
        server.stop();
        show(new AccountBindDialog(act));
        ((RadioButton) v("rb_phone")).setChecked(true);
        put("etphone", "13800138000");
        click("tv_btn_code"); // shows the exception's message
        // The exception message is not fixed, so any toast is accepted.
        until(() -> getTextOfLatestToast() != null);
        ShadowToast.reset();
        put("etPwd", "pw");
        click("useelogin");
        // Each dialog maps a failed request to the same network error toast and stays open.
        toast("网络错误！请重试");
        assertTrue(d.isShowing());
        show(new SetPasswordDialog(act));
        put("et_psw", "p");
        put("et_psw_2", "p");
        click("btn_set_psw");
        toast("网络错误！请重试");
        assertTrue(d.isShowing());
        show(new LibaoBindDialog(act));
        put("et_phone", "13800138000");
        click("btn_get_code");
        toast("网络错误！请重试");
        put("et_code", "1");
        click("btn_get_libao");
        toast("网络错误！请重试");
        // The bind layout stays visible because no code arrived.
        vis(View.VISIBLE, "layout_bind");
    }

    @Test
    public void setPasswordHighlightsNameAndSavesFirstPassword() throws Exception {
        show(new SetPasswordDialog(act));
        // The tip text marks the current user name with a single colour span.
        Spanned tips = (Spanned) ((TextView) v("tv_tips")).getText();
        ForegroundColorSpan span = tips.getSpans(0, tips.length(), ForegroundColorSpan.class)[0];
        assertEquals("guest", tips.subSequence(tips.getSpanStart(span), tips.getSpanEnd(span)).toString());
        put("et_psw", "secret");
        put("et_psw_2", "secret");
        click("btn_set_psw");
        until(() -> !d.isShowing());
        // The first field's value is saved as the current user's password.
        assertEquals("secret", me().password);
    }

    @Test
    public void setPasswordRefusedOrEmptyStaysOpenAndCloseButtonCloses() throws Exception {
        show(new SetPasswordDialog(act));
        put("et_psw", "a");
        click("btn_set_psw");
        // With one field empty, the check happens locally and at once.
        assertEquals("请输入密码和确认密码", getTextOfLatestToast());
        put("et_psw_2", "b");
        click("btn_set_psw");
        // Mismatched passwords are refused; the dialog stays open and the stored password stays
        // empty.
        toast("两次密码不一致");
        assertTrue(d.isShowing());
        assertEquals("", me().password);
        // The close button dismisses the dialog without saving anything.
        click("btn_rn_close");
        assertFalse(d.isShowing());
    }

    @Test
    public void libaoBindsPhoneShowsGiftCodeAndCopiesIt() throws Exception {
        show(new LibaoBindDialog(act));
        put("et_phone", "123");
        click("btn_get_code");
        // A malformed number is refused at once.
        assertEquals("电话号码格式错误", getTextOfLatestToast());
        put("et_phone", "13900139000");
        click("btn_get_code");
        toast("验证码已发送");
        put("et_code", server.codeFor("13900139000"));
        click("btn_get_libao");
        // A valid code swaps the bind layout for the copy layout, which shows the code.
        until(() -> v("layout_libao_copy").getVisibility() == View.VISIBLE);
        vis(View.GONE, "layout_bind");
        String code = ((TextView) v("tv_libaoma")).getText().toString();
        click("btn_copy");
        ClipboardManager cm = act.getSystemService(ClipboardManager.class);
        // Copy puts the code on the clipboard and also reports it to the server.
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        until(() -> server.copies().contains(code));
        click("iv_close_2");
        assertFalse(d.isShowing());
    }

    @Test
    public void libaoPhoneFormatAndCodeAreChecked() throws Exception {
        show(new LibaoBindDialog(act));
        // Each of these fails: a wrong second digit, ten digits, and twelve digits.
        for (String bad : new String[] {"12800138000", "1380013800", "138001380000"}) {
            put("et_phone", bad);
            click("btn_get_code");
            assertEquals("电话号码格式错误", getTextOfLatestToast());
        }
        put("et_phone", " 13900139000 "); // trimmed
        click("btn_get_code");
        toast("验证码已发送");
        click("btn_get_libao"); // no code
        // A missing code gets the same format toast as a bad number.
        assertEquals("电话号码格式错误", getTextOfLatestToast());
        put("et_code", "x");
        click("btn_get_libao");
        toast("验证码错误");
        put("et_code", server.codeFor("13900139000"));
        // With no libao id configured, the server's own message is toasted and the layout does not
        // switch.
        AppConfig.libaoId = null; // the server gives no gift code
        click("btn_get_libao");
        toast("参数不完整");
        vis(View.VISIBLE, "layout_bind");
        vis(View.GONE, "layout_libao_copy");
    }

    @Test
    public void libaoLoadsBackgroundsNoCodeToastsAndCloses() throws Exception {
        File png = File.createTempFile("bgimg", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both background URLs point at a small PNG written to a temp file and given as a file
        // URI.
        AppConfig.bindBgUrl = AppConfig.libaoBgUrl = png.toURI().toString();
        show(new LibaoBindDialog(act));
        // The images load later, so the test waits until both ImageViews hold a bitmap.
        until(() -> ((ImageView) v("iv_bind_bg")).getDrawable() instanceof BitmapDrawable
                && ((ImageView) v("iv_libao_bg")).getDrawable() instanceof BitmapDrawable);
        click("btn_copy");
        // Copying before any code exists only toasts.
        assertEquals("礼包码不存在", getTextOfLatestToast());
        click("iv_close");
        assertFalse(d.isShowing());
    }
}
