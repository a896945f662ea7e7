package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.dravenex.szmjtv.tablayout.TvTabLayout;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.t130.szmjtv.R;

/** Runs the app in Robolectric as a launcher would, against the server stand-in (start command and tests). */
public final class AppRunner {
    private static StandInServer server;

    private AppRunner() {
    }

    /** The server stand-in, started on first use and kept for the whole run. */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) server = new StandInServer(new File("stubs/data")).start();
        return server;
    }

    /** Builds the manifest's LAUNCHER activity and starts it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper, with real time passing for the app's threads, until done or timeoutMs. */
    public static boolean loopUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits until the tab bar shows its six tabs, then selects the tab at index. */
    public static void selectTab(Activity activity, int index) throws InterruptedException {
        TvTabLayout tabs = activity.findViewById(R.id.tabLayout);
        if (!loopUntil(() -> tabs.getTabCount() == 6, 20_000)) throw new AssertionError("the tabs did not appear");
        tabs.selectTab(index);
    }

    /** The texts that the visible views under root show, one a line, indented by depth. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, "", out);
        return out.toString();
    }

    private static void collect(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText().toString().replace("\n", "\n" + indent)).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
