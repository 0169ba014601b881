/*
 * Tests the in-app update. After log-in the main screen's version check shows an update dialog,
 * and the mine tab's version entry shows it again on demand. Confirming the dialog writes the
 * package into the app's external downloads directory. assertDownloadedAndOffered then checks the
 * file's content and the install intent that host.outside recorded. updateDialog finds the shown
 * dialog that carries btn_dialog_submit, and setUp taps the other dialogs closed only when the
 * update dialog is not on top.
 */
package com.open.teachermanager.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.open.teachermanager.R;
import com.open.teachermanager.business.main.MainActivity;
import com.open.tplibrary.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;

/**
 * The app update: the version check of the main screen and of the mine tab finds the
 * stand-in's newer version, and "立即更新" downloads its package to a file and asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionDownloadTest {

    private AppHost host;
    private File apk;

    @Before
    public void setUp() {
        host = AppHost.create();
        PreferencesHelper.getInstance().saveSplashGuiFirst(true);
        host.launch();
        host.type("login_phone_et", "13800000001").type("login_password_et", "123456").tap("login_btn");
        host.current(MainActivity.class);
        // the points dialog and the invite activity's, over the update dialog unless it came last
        if (!host.onTop("版本更新")) {
            host.tap("integral_close_tv").tap("dialog_activities_close_iv");
        }
        // The expected path of the package; the download must land exactly here for the checks to
        // match.
        apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "老师助手.apk");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void assertDownloadedAndOffered() throws Exception {
        // The whole file is read as UTF-8 and compared with the text that the server serves as the
        // package.
        assertEquals("stand-in package of version 2.7.0 of the app", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path must be the downloaded file's absolute path.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // a file uri, which a device lets leave only an app that targets below 24
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 24);
    }

    private static Dialog updateDialog() {
        // Looks through every dialog shown so far and returns the first one that is still showing
        // and has the submit button, so dialogs already closed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_submit) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    @Test
    public void mainScreenOffersTheNewVersionAndDownloadsIt() throws Exception {
        assertTrue(host.shows("版本更新"));
        assertTrue(host.shows("1. 课表可按周设置"));
        Dialog dialog = updateDialog();
        // No package exists before the tap, so the file checked afterwards is the one this
        // download wrote.
        assertTrue(!apk.exists());

        host.tap("btn_dialog_submit");
        assertTrue(!dialog.isShowing());
        host.current(MainActivity.class);
        assertDownloadedAndOffered();
        // the installer stands over the app until back, which returns to the main screen
        String shown = host.show(null);
        assertTrue(shown, shown.startsWith("screen: other app (android.intent.action.VIEW file://") && shown.contains("老师助手.apk"));
        host.back();
        assertTrue(host.show(null).startsWith("screen: MainActivity"));
        host.closeDialogs().tap("main_tab_mine");
    }

    @Test
    public void mineTabsCheckForUpdatesDownloadsToo() throws Exception {
        host.closeDialogs();
        // Removes any earlier file so that this download, from the mine tab, is what gets checked.
        apk.delete();
        host.tap("main_tab_mine").tap("ll_version");
        assertTrue(host.shows("版本更新"));
        host.tap("btn_dialog_submit");
        assertDownloadedAndOffered();
        // Only one intent left the app, so the main screen's own update dialog, closed first,
        // never started a download here.
        assertEquals(1, host.outside.size());
    }
}
