/*
 * Shows PermissionDialog and UpdateDialog over a Robolectric activity and finds their views by
 * walking the window's view tree for a given text or a WebView. It clicks those views and checks
 * what reaches the listener or DialogCallback, and whether the dialog can be cancelled.
 */
package com.dordavex.rh.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.exits;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PermissionDialog and UpdateDialog, shown over an activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> got = new ArrayList<>();

    /**
     * A depth-first search that returns the first view, the root included, for which the predicate
     * holds, or null when none does.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * It matches with contains, so part of a text finds a TextView that holds a longer string.
     */
    private static View text(Dialog d, String s) {
        return find(d.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
    }

    private static WebView web(Dialog d) {
        return (WebView) find(d.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    @Test
    public void permissionDialogShowsRedClauseAndAppNameAndActs() {
        PermissionDialog d = new PermissionDialog(a, got::add);
        d.show();
        // The text view is found by its opening clause. Its one ForegroundColorSpan must be opaque
        // red (0xffff0000) and must cover exactly the closing clause.
        Spanned t = (Spanned) ((TextView) text(d, "请开启电话、存储空间权限，")).getText();
        ForegroundColorSpan[] s = t.getSpans(0, t.length(), ForegroundColorSpan.class);
        assertEquals(1, s.length);
        assertEquals(0xffff0000, s[0].getForegroundColor());
        assertEquals("否则将无法进入游戏。", t.subSequence(t.getSpanStart(s[0]), t.getSpanEnd(s[0])).toString());
        // The settings path embeds the app_name string, which is looked up by name at run time.
        assertTrue(t.toString().contains("设置->应用->" + a.getString(a.getResources().getIdentifier("app_name", "string", a.getPackageName())) + "->权限"));
        text(d, "立即设置").performClick();
        // The settings button hands the listener an empty string.
        assertEquals(asList(""), got);
        // The other button ends the process. The dialog cannot be closed by cancelling.
        assertTrue(exits(() -> text(d, "退出游戏").performClick()));
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void permissionDialogWithNullListenerDoesNothing() {
        PermissionDialog d = new PermissionDialog(a, null);
        d.show();
        text(d, "立即设置").performClick();
        // With no listener, neither button acts: no exit happens and the dialog stays open.
        assertFalse(exits(() -> text(d, "退出游戏").performClick()));
        assertTrue(d.isShowing());
    }

    private DialogCallback cb() {
        return new DialogCallback() {
            public void onUpdateNow(UpdateDialog d, String u) { got.addAll(asList("now", d, u)); }
            public void onUpdateLater(UpdateDialog d) { got.addAll(asList("later", d)); }
        };
    }

    @Test
    public void updateDialogLoadsUrlAndHandsButtonsToCallback() {
        // A notes value that is a URL is loaded as a page; the forced-update test below loads HTML
        // as data instead.
        UpdateDialog d = new UpdateDialog(a, "http://x/app.apk", "https://x/notes", false, cb());
        d.show();
        assertEquals("https://x/notes", shadowOf(web(d)).getLastLoadedUrl());
        text(d, "立即更新").performClick();
        text(d, "下次更新").performClick();
        // Each button passes the dialog itself, and the update-now button also passes the apk URL.
        assertEquals(asList("now", d, "http://x/app.apk", "later", d), got);
    }

    @Test
    public void forcedUpdateShowsHtmlHidesLaterAndCannotBeCancelled() {
        UpdateDialog d = new UpdateDialog(a, "http://x/app.apk", "<b>new</b>", true, cb());
        d.show();
        assertEquals("<b>new</b>", shadowOf(web(d)).getLastLoadDataWithBaseURL().data);
        // A forced update hides the later button and cannot be cancelled.
        assertEquals(View.GONE, text(d, "下次更新").getVisibility());
        assertFalse(shadowOf(d).isCancelable());
    }
}
