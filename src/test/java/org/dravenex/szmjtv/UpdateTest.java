/*
 * Covers the update prompt, the crash handler and the double back press. When the server offers a
 * version other than R.string.version_name, a dialog asks for the download and a second one asks
 * for the install. The test grants the install permission through the settings result, then checks
 * the install intent and the downloaded file. An equal version shows no dialog. tearDown restores
 * the served version for later tests.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.attrs.AppConfig;
import org.dravenex.szmjtv.util.CrashHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.t130.szmjtv.R;
import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        // Puts back the version that newerVersionIsDownloadedAndInstalled expects to see in its
        // dialog.
        AppRunner.server().newVersion = "1.0.2026121801";
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be the latest one, still showing, and hold the text; a dismissed dialog
        // does not count.
        return dialog != null && dialog.isShowing() && AppRunner.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so the work the click posted runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        AppRunner.server();
        controller = AppRunner.launch();
        Activity activity = controller.get();
        assertTrue(AppRunner.loopUntil(() -> dialogShows("有新版程序 1.0.2026121801"), 20_000));
        clickPositive();
        // Without the install permission: the dialog to the settings screen, which grants it.
        assertTrue(AppRunner.loopUntil(() -> dialogShows("下载成功"), 20_000));
        clickPositive();
        // The activity asked for the settings screen with a result request, which Robolectric
        // records instead of opening.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Grants the permission before the result arrives, as the settings screen would.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivering RESULT_OK makes the activity go on to the install.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI from the app's FileProvider.
        assertEquals("content://org.t130.szmjtv.fileprovider/download/Powerfulszmjtv-new.apk", install.getData().toString());
        File apk = new File(activity.getExternalFilesDir(null), "download/Powerfulszmjtv-new.apk");
        // The downloaded file must hold exactly the body the server serves for the update.
        assertEquals("update szmjnew 1.0.2026121801", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void equalVersionAsksNothing() throws Exception {
        AppRunner.server().newVersion = RuntimeEnvironment.getApplication().getString(R.string.version_name);
        controller = AppRunner.launch();
        assertTrue(AppRunner.loopUntil(AppConfig.INSTANCE::isReady, 20_000));
        // A further span after ready, so a late dialog would still be caught.
        AppRunner.loopUntil(() -> false, 1_000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void crashShowsTheToastAndWritesTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler handler = new CrashHandler(app);
        // The saved default handler is put back right after the constructor, so whatever the
        // constructor set does not stay in place for the rest of the run.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // uncaughtException ends the process after this part; the test calls the part itself.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        assertTrue((Boolean) handle.invoke(handler, new IllegalStateException("boom", new RuntimeException("inner"))));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.application_exception)));
        // Keeps only log files whose name has a bracketed run of digits, dashes and underscores.
        File[] logs = app.getExternalFilesDir(null).listFiles((dir, name) -> name.matches("异常日志-\\[[-_0-9]+]\\.log"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("versionName=" + app.getString(R.string.version_name)) && log.contains("IllegalStateException: boom")
                && log.contains("RuntimeException: inner"));
    }

    @Test
    public void backTwiceFinishes() throws Exception {
        controller = AppRunner.launch();
        Activity activity = controller.get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the toast show; the first press must leave the activity running.
        assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press right after the first finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
