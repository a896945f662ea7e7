package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import app.attrs.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the server stand-in, runs the app from its launcher entry
 * until the programme data is shown and prints the texts on the screen; screenshot() also writes
 * target/start-screen.png (Robolectric's native graphics, which it ships for x86_64 Linux only).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        show();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        View screen = show();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View show() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch().get();
        AppRunner.loopUntil(AppConfig.INSTANCE::isReady, 20_000);
        AppRunner.loopUntil(() -> false, 2_000);
        View screen = activity.getWindow().getDecorView();
        System.out.print(AppRunner.texts(screen));
        return screen;
    }
}
