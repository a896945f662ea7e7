/*
 * Drives the video tab (index 1), the audio tab (index 2) and the MediaPlayerActivity they start,
 * judging the result by the requests that the server from AppRunner recorded. setUp clears that
 * list, so count() with PATH_FETCH or a media() pattern sees only the current test's traffic. Tab
 * tests go through openTab, then choose, then open on the intent that choose caught. Player tests
 * build their intent with open(title, url). A loopUntil with () -> false only lets the looper run
 * for the given span.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.bridge.ConnectionState;
import app.device.StorageUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import java.io.File;
import java.io.IOException;
import org.dravenex.szmjtv.activity.MainActivity;
import org.dravenex.szmjtv.activity.MediaPlayerActivity;
import org.dravenex.szmjtv.activity.MediaPlayerActivity.MediaType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.t130.szmjtv.R;
import standin.AppRunner;
import standin.StandInServer;

/** The video and audio tabs and the media player, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Pattern for count() that matches the request line of a fetch of the media path. The player
     * tests compare its count before and after an action to see whether a new path was asked for.
     */
    private static final String PATH_FETCH = "GET /bridge/FOR_MEDIA";
    private StandInServer server;
    private ActivityController<? extends FragmentActivity> main;
    private ActivityController<MediaPlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        // Cleared so every count in the test starts at zero instead of including requests made by
        // earlier tests.
        server.requests.clear();
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
    }

    /** The requests the stand-in answered that match the pattern, such as the player's GET of a media file. */
    private long count(String pattern) {
        // Repeated requests for one file each count, so a count above one means the file was
        // fetched again.
        return server.requests.stream().filter(r -> r.matches(pattern)).count();
    }

    private static String media(String name) {
        // The name is spliced in as regex, followed by an underscore, one to eight hex digits and
        // .wav. So media("vid0201") matches a GET of /media/vid0201_3f.wav but not one of
        // /media/vid0201.wav, and media("aud.*") matches any file whose name starts with aud.
        return "GET /media/" + name + "_[0-9a-f]{1,8}\\.wav";
    }

    @SuppressWarnings("unchecked")
    private View openTab(int index) throws Exception {
        main = (ActivityController<? extends FragmentActivity>) AppRunner.launch();
        AppRunner.selectTab(main.get(), index);
        // A condition that is never true makes loopUntil use the whole span, so the selected tab's
        // fragment is created and laid out before it is looked up.
        AppRunner.loopUntil(() -> false, 300);
        // The fragment is found by the index as text, so openTab(1) reads the fragment tagged "1".
        // If none has that tag, getView is called on null and throws.
        return main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    /** Chooses the category, then clicks the grid's item at the category's first position. */
    private Intent choose(View tab, int category, int first) throws Exception {
        ((RecyclerView) tab.findViewById(R.id.rvZxMediaCategory)).getChildAt(category).performClick();
        // The pause lets the grid show the chosen category's items. Without it,
        // findViewHolderForAdapterPosition can return null for a position that is not laid out
        // yet.
        AppRunner.loopUntil(() -> false, 500);
        ((RecyclerView) tab.findViewById(R.id.rvZxMedia)).findViewHolderForAdapterPosition(first).itemView.performClick();
        // Robolectric records activity starts instead of running them; this takes the next
        // recorded start, or null if the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private MediaPlayerActivity open(Intent intent) {
        player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        return player.get();
    }

    private MediaPlayerActivity open(String title, String url) {
        return open(MediaPlayerActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), MediaType.MEDIA_TYPE_VIDEO, title, url, ""));
    }

    @Test
    public void videoItemOpensThePlayerOnItsServedUrl() throws Exception {
        View tab = openTab(1);
        ImageView image = tab.findViewById(R.id.image);
        // The loop ends only once the tile text is shown and the image view holds a drawable other
        // than a GradientDrawable.
        assertTrue(AppRunner.loopUntil(() -> AppRunner.texts(tab).contains("人物访谈 上集")
                && !(image.getDrawable() instanceof GradientDrawable), 20_000));
        assertTrue(AppRunner.texts(tab).contains("访谈"));
        // If the GlidePhoto folder under the cache directory does not exist, list() returns null
        // and the length check throws.
        assertTrue(new File(StorageUtils.INSTANCE.getCacheDir(main.get()), "GlidePhoto").list().length > 0);
        assertTheBorderShowsAgainOnResume(tab);

        // Category child 1, then grid position 2. The tile shows title and subtitle as one text,
        // and the intent must carry them as separate extras along with the file name.
        Intent intent = choose(tab, 1, 2);
        assertEquals(MediaType.MEDIA_TYPE_VIDEO, intent.getSerializableExtra("MEDIA_TYPE"));
        assertEquals("人物访谈", intent.getStringExtra("MEDIA_TITLE"));
        assertEquals("vid0201.wav", intent.getStringExtra("MEDIA_URL"));
        assertEquals("上集", intent.getStringExtra("MEDIA_SUBTITLE"));
        open(intent);
        // The MEDIA_URL extra is vid0201.wav, yet the wait is for a request with a hex suffix,
        // which media("vid0201") requires.
        assertTrue(AppRunner.loopUntil(() -> count(media("vid0201")) > 0, 10_000));
        Bundle state = new Bundle();
        player.saveInstanceState(state); // kept for a restore, as on a rotation
        assertTrue(state.getBoolean("auto_play") && state.containsKey("position"));
        // the part plays to its end and the player goes on with the next video tile
        assertTrue(AppRunner.loopUntil(() -> count(media("vid0202")) > 0, 20_000));
        // Zero requests matching media("aud.*") show that the following item came from the video
        // list and never from the audio one.
        assertEquals(0, count(media("aud.*")));
    }

    /** Back on the tab with a tile focused, the focus border shows on it. */
    private void assertTheBorderShowsAgainOnResume(View tab) {
        ((RecyclerView) tab.findViewById(R.id.rvZxMedia)).getChildAt(0).requestFocus();
        main.pause().resume();
        assertTrue(((MainActivity) main.get()).getFocusBorder().isVisible());
    }

    /** Chooses the first category, then clicks the clipped tile 4: it scrolls in and the category stays marked. */
    private void clippedTileKeepsTheCategory(int index, String lastTile) throws Exception {
        View tab = openTab(index);
        assertTrue(AppRunner.loopUntil(() -> AppRunner.texts(tab).contains(lastTile), 20_000));
        RecyclerView categories = tab.findViewById(R.id.rvZxMediaCategory);
        RecyclerView grid = tab.findViewById(R.id.rvZxMedia);
        categories.getChildAt(0).performClick();
        AppRunner.loopUntil(() -> false, 500);
        View tile = grid.findViewHolderForAdapterPosition(4).itemView;
        // Under the w640dp-h200dp qualifier, the tile at adapter position 4 must start clipped:
        // its bottom lies below the grid's bottom edge.
        assertTrue(tile.getY() + tile.getHeight() > grid.getHeight());
        tile.performClick();
        // Both parts are needed. A tile that merely passes through view during a scroll would meet
        // the first part alone, so the scroll must also have come to rest.
        assertTrue(AppRunner.loopUntil(() -> tile.getY() + tile.getHeight() <= grid.getHeight() && grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5_000));
        AppRunner.loopUntil(() -> false, 300);
        assertTrue(categories.getChildAt(0).isActivated());
    }

    @Test
    @Config(qualifiers = "w640dp-h200dp") // the second row of tiles is clipped
    public void aClippedVideoTileScrollsInAndTheChosenCategoryStaysMarked() throws Exception {
        clippedTileKeepsTheCategory(1, "人物访谈 终集");
    }

    @Test
    @Config(qualifiers = "w640dp-h200dp")
    public void aClippedAudioTileScrollsInAndTheChosenCategoryStaysMarked() throws Exception {
        clippedTileKeepsTheCategory(2, "音乐欣赏 三");
    }

    @Test
    public void audioItemOpensThePlayerWithItsTitlesAndSequence() throws Exception {
        View tab = openTab(2);
        assertTrue(AppRunner.loopUntil(() -> AppRunner.texts(tab).contains("音乐欣赏 二"), 20_000));
        assertTheBorderShowsAgainOnResume(tab);
        Intent intent = choose(tab, 1, 2);
        // The sequence is 2 right after the click, before the player is built, so the click itself
        // sets it from the chosen position.
        assertEquals(2, ConnectionState.getSequence());
        open(intent);
        assertTrue(AppRunner.loopUntil(() -> count(media("aud0201")) > 0, 10_000));
        assertEquals("音乐欣赏", ((TextView) player.get().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("一", ((TextView) player.get().findViewById(R.id.tvSubTitle)).getText().toString());
        assertTrue(AppRunner.loopUntil(() -> count(media("aud0202")) > 0, 20_000));
    }

    @Test
    public void anItemTheServerNoLongerHasShowsTheDialogThatFinishes() throws Exception {
        open("旧节目", "gone0101.wav");
        assertTrue(AppRunner.loopUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("当前节目已不存在"));
        assertNull(player.get().getPlayer().getCurrentMediaItem());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.loopUntil(() -> false, 200);
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void threeCentrePressesFetchANewPath() throws Exception {
        MediaPlayerActivity activity = open("人物访谈", "vid0201.wav");
        assertTrue(AppRunner.loopUntil(() -> count(media("vid0201")) > 0, 10_000));
        long fetches = count(PATH_FETCH);
        long now = SystemClock.uptimeMillis();
        // one press, its down and its up, is one tap
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        AppRunner.loopUntil(() -> false, 1_000);
        assertEquals(fetches, count(PATH_FETCH));
        now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Three DOWN events with event times 300 apart, sent back to back with no UP events.
            // Only their event times separate them.
            activity.dispatchKeyEvent(new KeyEvent(now + 300 * i, now + 300 * i, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        }
        assertTrue(AppRunner.loopUntil(() -> count(PATH_FETCH) > fetches && count(media("vid0201")) > 1, 10_000));
    }

    @Test
    public void aSourceErrorRetriesTheItemOnceThenFetchesANewPath() throws Exception {
        MediaPlayerActivity activity = open("人物访谈", "vid0201.wav");
        assertTrue(AppRunner.loopUntil(() -> count(media("vid0201")) > 0, 10_000));
        long fetches = count(PATH_FETCH);
        ExoPlaybackException error = ExoPlaybackException.createForSource(new IOException("lost"), PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        activity.onPlayerError(error);
        assertTrue(ShadowToast.showedToast("正在加载..."));
        assertTrue(AppRunner.loopUntil(() -> count(media("vid0201")) > 1, 10_000));
        // The first error only reloads the same file; the fetch count stays at its baseline.
        assertEquals(fetches, count(PATH_FETCH));
        activity.onPlayerError(error);
        // A second error on the same item does fetch a new path.
        assertTrue(AppRunner.loopUntil(() -> count(PATH_FETCH) > fetches, 10_000));
    }
}
