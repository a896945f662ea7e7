/*
 * Opens the share tab (index 3) and checks its four links and QR images against what the server's
 * route gives. With the route on, each link must carry a hash of itself, and one saved image is
 * decoded with ZXing to prove it holds its link. With qrcodeRouteAvailable off, the tab shows a
 * placeholder and neither links nor images. tearDown turns the route back on for later tests.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ShareUrls;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.t130.szmjtv.R;
import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * IMAGES[i] and LINKS[i] belong to the same share target, and the loops walk both with one
     * index.
     */
    private static final int[] IMAGES = {R.id.ivQcodeFg, R.id.ivQcodeU, R.id.ivQcodeThisApp, R.id.ivQcodeSzmjApp};
    private static final int[] LINKS = {R.id.ivQcodeFgLink, R.id.ivQcodeULink, R.id.tvQcodeThisAppLink, R.id.tvQcodeSzmjAppLink};
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        AppRunner.server().qrcodeRouteAvailable = true;
    }

    private TextView openShareTab() throws Exception {
        AppRunner.server();
        controller = AppRunner.launch();
        AppRunner.selectTab(controller.get(), 3);
        assertTrue(AppRunner.loopUntil(() -> controller.get().findViewById(R.id.tvMyStLink) != null, 5_000));
        return controller.get().findViewById(R.id.tvMyStLink);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void shareTabShowsFourSignedLinksAndTheirCodes() throws Exception {
        TextView tip = openShareTab();
        // The last link being filled is the signal to check all four.
        assertTrue(AppRunner.loopUntil(() -> text(R.id.tvQcodeSzmjAppLink).length() > 0, 20_000));
        // the route's domain has no scheme: the tip shows it with http://, as the codes do
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("http://127.0.0.1:18321"));
        for (int i = 0; i < 4; i++) {
            String link = text(LINKS[i]);
            // The hash follows the last '?'. For a link of the form base?h or base?query?h, the
            // check is that getUrlHash(base) equals h, with any query kept in base.
            int mark = link.lastIndexOf('?');
            assertTrue(link, link.startsWith("http://127.0.0.1:18321"));
            assertEquals(ShareUrls.INSTANCE.getUrlHash(link.substring(0, mark)), link.substring(mark + 1));
            assertNotNull(((ImageView) controller.get().findViewById(IMAGES[i])).getDrawable());
        }
        File dir = new File(controller.get().getFilesDir(), "qrcode");
        assertEquals(4, dir.list().length);
        // qr-$6.jpg is the image of the tvQcodeThisAppLink target, as the decoded text must show.
        BufferedImage image = ImageIO.read(new File(dir, "qr-$6.jpg"));
        // The ARGB pixels feed a luminance source, HybridBinarizer turns it into a bit matrix and
        // QRCodeReader decodes that. If no code is found, decode throws and the test fails.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(text(R.id.tvQcodeThisAppLink), decoded);
        // a link with a query string is signed once
        String signed = ShareUrls.INSTANCE.shareUrl("http://127.0.0.1:18321/st?lang=zh", true, true);
        // Signing an already signed link must return it unchanged, with no second hash appended.
        assertEquals(signed, ShareUrls.INSTANCE.shareUrl(signed, true, true));
    }

    @Test
    public void noDomainShowsPlaceholderAndNoCode() throws Exception {
        // Set before launch, so the tab's first load already finds no route.
        AppRunner.server().qrcodeRouteAvailable = false;
        TextView tip = openShareTab();
        assertTrue(AppRunner.loopUntil(() -> tip.getText().toString().contains("暂无"), 20_000));
        for (int i = 0; i < 4; i++) {
            assertEquals("", text(LINKS[i]));
            assertNull(((ImageView) controller.get().findViewById(IMAGES[i])).getDrawable());
        }
    }
}
