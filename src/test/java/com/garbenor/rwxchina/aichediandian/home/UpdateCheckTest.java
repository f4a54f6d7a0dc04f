/*
 * Checks the update prompt MainActivity shows when the served app_version record names a version
 * other than the app's own. setUp keeps the first record of that table so each test can read or
 * edit its etition field; the first test raises it and restores it in finally. After the download
 * is accepted, the saved file's content is compared with the record's apk field. The install
 * step's refusal toast is the sign that the download finished.
 */
package com.garbenor.rwxchina.aichediandian.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private JSONObject version;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        version = StandInServer.table("app_version").getJSONObject(0);
    }

    @Test
    public void newerVersionOffersTheDownloadWhichIsSavedAndChecked() throws Exception {
        // The app reports 1.0 (see the dialog text), so 1.1 is newer and triggers the prompt.
        version.put("etition", "1.1");
        try {
            Robolectric.setupActivity(MainActivity.class);
            assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前版本：1.0 ,发现新版本：1.1 ,是否更新？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the stand-in's package can't be signed like the app: the install step refuses it
            assertTrue(Wait.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast())));
            // The download is saved at the root of external storage under a fixed name, and its
            // bytes, read as UTF-8, must equal the apk string served.
            File saved = new File(Environment.getExternalStorageDirectory(), "app-release.apk");
            assertEquals(version.getString("apk"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        } finally {
            version.put("etition", "1.0");
        }
    }

    @Test
    public void sameVersionSaysNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // HomeFragment holding 1.0 as m_newVerName shows the version check has run. Idling the
        // main looper then runs any posted work, so a dialog shown late would still be caught by
        // the null check.
        assertTrue(Wait.until(() -> "1.0".equals(home.m_newVerName)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
