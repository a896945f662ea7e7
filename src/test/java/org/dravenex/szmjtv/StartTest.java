/*
 * Launches the app with the server in three states: everything served, no bridge route, and a data
 * load that fails at first. The first test also checks that restartActivity leaves the process
 * alive and queues a new MainActivity. tearDown turns bridgeAvailable and dataAvailable back on
 * for later tests.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;

import app.attrs.AppConfig;
import org.dravenex.szmjtv.activity.MainActivity;
import org.dravenex.szmjtv.tablayout.TvTabLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.t130.szmjtv.R;
import standin.AppRunner;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        StandInServer server = AppRunner.server();
        server.bridgeAvailable = true;
        server.dataAvailable = true;
    }

    private String screen() {
        // Gathers every text under the activity's window, so one contains check covers the whole
        // screen.
        return AppRunner.texts(controller.get().getWindow().getDecorView());
    }

    @Test
    public void startShowsSixTabsWithTheServedChannels() throws Exception {
        AppRunner.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        controller = AppRunner.launch();
        TvTabLayout tabs = controller.get().findViewById(R.id.tabLayout);
        // The tab count and the text must both hold in the same pass before the titles are
        // checked.
        assertTrue(AppRunner.loopUntil(() -> tabs.getTabCount() == 6 && screen().contains("节目表"), 20_000));
        String screen = screen();
        for (String title : new String[] {"新唐人直播", "真相视频", "在线收听", "三退保平安", "我要三退", "程序简介", "新闻频道", "节目表"}) {
            assertTrue(title, screen.contains(title));
        }
        // The served data must give getXtr exactly two entries.
        assertEquals(2, AppConfig.INSTANCE.getSzzdData().getXtr().size());
        // a restart starts a new instance and keeps the process for it
        ((MainActivity) controller.get()).restartActivity();
        controller.pause().stop().destroy();
        // Nulled after the destroy, so tearDown does not destroy the activity a second time.
        controller = null;
        // ShadowProcess records a kill of the process; none must have happened during the restart.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRouteShowsTheNoChannelDialog() throws Exception {
        AppRunner.server().bridgeAvailable = false;
        controller = AppRunner.launch();
        assertTrue(AppRunner.loopUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未找到有效的通道"), 20_000));
        assertFalse(AppConfig.INSTANCE.isReady());
    }

    @Test
    public void failedDataLoadIsRetried() throws Exception {
        AppRunner.server().dataAvailable = false;
        controller = AppRunner.launch();
        // The span lets the first load fail, and the config must still not be ready.
        AppRunner.loopUntil(() -> false, 1_500);
        assertFalse(AppConfig.INSTANCE.isReady());
        // Data is turned back on without relaunching, so the ready state can only come from the
        // app loading again.
        AppRunner.server().dataAvailable = true;
        assertTrue(AppRunner.loopUntil(() -> AppConfig.INSTANCE.isReady() && screen().contains("新闻频道"), 20_000));
    }
}
