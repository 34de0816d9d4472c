/*
 * Shows ExitDialog with a channel name plus an exit image URL and link saved in the
 * saveExitDialogUrl preferences. It checks that the image loads, that taps on the image and on the
 * two buttons reach the ExitListener, and that channel jw2 hides the image and ignores taps on it.
 */
package com.galneza.wight;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static testutil.TestUtil.until;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import com.galneza.config.ChannelConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> got = new ArrayList<>();

    private ExitDialog show(String channel, String img, String url) {
        ChannelConfig.channel = channel;
        // commit writes synchronously, so the values are stored before the dialog that reads them
        // is built.
        a.getSharedPreferences("saveExitDialogUrl", 0).edit().putString("exitImg", img).putString("exitUrl", url).commit();
        ExitDialog d = new ExitDialog(a, new ExitListener() {
            public void onExit(ExitDialog d) { got.add("exit"); }
            public void onCancel(ExitDialog d) { got.add("cancel"); }
            public void onOpenUrl(ExitDialog d, String u) { got.add(u); }
        });
        d.show();
        return d;
    }

    private View v(ExitDialog d, String id) {
        return d.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void imageLoadsAndTapsTellListener() throws Exception {
        File f = File.createTempFile("exit", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A 7 by 5 bitmap lets the width check prove the loaded image is this one.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ExitDialog d = show(null, "file://" + f.getAbsolutePath(), "https://x/game");
        ImageView iv = (ImageView) v(d, "iv_exit");
        assertEquals(View.VISIBLE, iv.getVisibility());
        // The image loads later, so the test waits for the drawable.
        until(() -> iv.getDrawable() instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        iv.performClick();
        v(d, "dialog_exit").performClick();
        v(d, "dialog_cancel").performClick();
        // The image tap passes the saved link, and then the exit and cancel buttons each report in
        // turn.
        assertEquals(asList("https://x/game", "exit", "cancel"), got);
    }

    @Test
    public void channelJw2ClearsImageAndLink() {
        // For channel jw2 the image is gone and a tap reports nothing, even though an image and a
        // link are saved.
        View iv = v(show("jw2", "file:///x.png", "https://x/game"), "iv_exit");
        assertEquals(View.GONE, iv.getVisibility());
        iv.performClick();
        assertTrue(got.isEmpty());
    }
}
