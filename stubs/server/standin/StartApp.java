package standin;

import android.app.Activity;

import app.attrs.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the server stand-in, runs the app from its launcher entry
 * until the programme data is shown, and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch().get();
        AppRunner.loopUntil(AppConfig.INSTANCE::isReady, 20_000);
        AppRunner.loopUntil(() -> false, 2_000);
        System.out.print(AppRunner.texts(activity.getWindow().getDecorView()));
    }
}
