/*
 * Robolectric tests of the live channels tab: each one relaunches the app, waits for the programme
 * guide, then picks channel rows as a remote would, by focusing and clicking. They check the
 * buttons, the focus zoom, the saved resolution, the player built from the started intent, and its
 * saved state. They also check playback with an empty schedule, the channel kept across launches,
 * and that the guide shows the right day and scrolls to the programme on air. Teardown destroys
 * the player first, then the main activity.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.attrs.AppConfig;
import com.google.android.exoplayer2.ExoPlayer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.Locale;
import org.dravenex.szmjtv.activity.XtrZb1PlayerActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.t130.szmjtv.R;
import standin.AppRunner;

/** The live channels tab and its player, against the served programme data (2 channels, 2 playlists each). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp") // the guide is taller than its view
public class LiveChannelsTest {
    private ActivityController<? extends Activity> controller;
    private ActivityController<XtrZb1PlayerActivity> player;

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A new start from the launcher, until the live tab shows a guide. */
    private Activity start() throws Exception {
        AppRunner.server();
        // Any earlier launch is destroyed first, so a test can call start again to get a new
        // launch.
        if (controller != null) controller.pause().stop().destroy();
        controller = AppRunner.launch();
        Activity main = controller.get();
        assertTrue(AppRunner.loopUntil(() -> guide(main).contains("节目表"), 20_000));
        return main;
    }

    private static String guide(Activity activity) {
        TextView guide = activity.findViewById(R.id.tvGuide);
        return guide == null ? "" : guide.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As a TV user: focus moves to the row, then OK. */
    private static View select(Activity main, int row) {
        // The row must already be laid out, because its holder is found by adapter position.
        View item = ((RecyclerView) main.findViewById(R.id.rvXtrChannel)).findViewHolderForAdapterPosition(row).itemView;
        // Focus comes first, so the focus border zooms the row before the click.
        item.requestFocus();
        item.performClick();
        return item;
    }

    /** The guide line ("HH:mm title") of the programme on air: the last one that started by now. */
    private static int onAir(String guide) {
        String now = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
        String[] lines = guide.split("\n");
        int line = 0;
        for (int i = 1; i < lines.length; i++) if (lines[i].substring(0, 5).compareTo(now) <= 0) line = i;
        return line;
    }

    @Test
    public void aChannelShowsItsButtonsAndGuideAndItsPlaylistPlaysFromTheStandIn() throws Exception {
        Activity main = start();
        View row = select(main, 1);
        assertTrue(AppRunner.loopUntil(() -> guide(main).contains("文化频道·"), 5_000));
        assertEquals("LIVE 720P", text(main, R.id.btnResolution1));
        assertEquals("*LIVE 480P", text(main, R.id.btnResolution2)); // the data's default playlist
        assertEquals(View.GONE, main.findViewById(R.id.btnResolution3).getVisibility());
        assertEquals(1.1f, row.getScaleX(), 0.01f); // the focus border's zoom
        main.findViewById(R.id.btnResolution2).performClick();
        // Clicking the second button stores index 1 under TvResolution1.
        assertEquals(1, main.getSharedPreferences("szmjtv_settings", Context.MODE_PRIVATE).getInt("TvResolution1", -1));

        // The player is built from the intent the main activity started, as the system would build
        // it.
        player = Robolectric.buildActivity(XtrZb1PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The stand-in serves the stream only under its signed name; the player reads its length from it.
        assertTrue(AppRunner.loopUntil(() -> player.get().getPlayer() != null && player.get().getPlayer().getDuration() > 0, 20_000));
        ExoPlayer exo = player.get().getPlayer();
        assertTrue(exo.getCurrentMediaItem().localConfiguration.uri.toString()
                .matches("http://127\\.0\\.0\\.1:18321/live/arts480_[0-9a-f]{8}\\.wav"));
        assertEquals("文化频道", text(player.get(), R.id.tvDisplayName));
        Bundle state = new Bundle();
        player.saveInstanceState(state); // kept for a restore, as on a rotation
        assertTrue(state.getBoolean("auto_play") && state.containsKey("position"));
        // substring(6) drops the "HH:mm " prefix from the on-air line, so "12:00 News" gives
        // "News".
        assertEquals(guide(main).split("\n")[onAir(guide(main))].substring(6), text(player.get(), R.id.tvProgramName));
    }

    @Test
    public void aChannelWithNoProgrammeTodayPlaysWithoutAGuide() throws Exception {
        Activity main = start();
        // Clears the first schedule of the first channel in the loaded config before row 0 is
        // selected, so that channel has no programme for the guide.
        AppConfig.INSTANCE.getSzzdData().getXtr().get(0).getSchedules().get(0).getSchedule().clear();
        select(main, 0);
        main.findViewById(R.id.btnResolution1).performClick();
        player = Robolectric.buildActivity(XtrZb1PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(AppRunner.loopUntil(() -> player.get().getPlayer() != null && player.get().getPlayer().getDuration() > 0, 20_000));
        assertTrue(ShadowToast.showedToast("未获取到“新闻频道”的有效时间表！"));
    }

    @Test
    public void aNewStartSelectsTheSavedChannel() throws Exception {
        // The first launch picks row 1, and the next launch must show it without a click. Picking
        // row 0 there must then carry into the third launch.
        select(start(), 1);
        Activity again = start();
        // start already waited for a guide, so the saved channel's guide can be checked at once.
        assertTrue(guide(again).contains("文化频道·"));
        assertEquals("*LIVE 480P", text(again, R.id.btnResolution2));
        select(again, 0);
        assertTrue(guide(start()).contains("新闻频道·"));
    }

    @Test
    public void theGuideIsTodaysAndScrollsToTheProgrammeOnAir() throws Exception {
        Activity main = start();
        // In the last ten minutes before midnight it is tomorrow's.
        LocalDate day = LocalTime.now().isAfter(LocalTime.of(23, 50)) ? LocalDate.now().plusDays(1) : LocalDate.now();
        assertTrue(guide(main).startsWith(day.getMonthValue() + "月" + day.getDayOfMonth() + "日节目表"));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each round draws the whole window into a 1x1 bitmap. The predicate is always false, so
        // this runs for the full 1.5 s.
        AppRunner.loopUntil(() -> { // drawn frames run the smooth scroll
            main.getWindow().getDecorView().draw(canvas);
            return false;
        }, 1_500);
        ScrollView view = main.findViewById(R.id.svGuide);
        TextView guide = main.findViewById(R.id.tvGuide);
        // A precondition: without a guide taller than its view, nothing could scroll.
        assertTrue(guide.getHeight() > view.getHeight());
        int line = onAir(guide(main));
        int top = guide.getPaddingTop() + guide.getLayout().getLineTop(line);
        int bottom = guide.getPaddingTop() + guide.getLayout().getLineBottom(line);
        // The on-air line must overlap the visible span from scrollY to scrollY plus height. With
        // scrollY 300 and height 200, a line from 450 to 470 passes, and one from 520 to 540 does
        // not.
        assertTrue(top < view.getScrollY() + view.getHeight() && bottom > view.getScrollY());
    }
}
