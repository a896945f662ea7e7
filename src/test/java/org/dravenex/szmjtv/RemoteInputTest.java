package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.android.tvremoteime.server.RemoteServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.t130.szmjtv.R;
import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
    private ActivityController<? extends Activity> controller;
    private ServiceController<? extends Service> service;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (service != null) service.destroy();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void requestFromThePhoneTypesIntoTheFocusedField() throws Exception {
        AppRunner.server();
        controller = AppRunner.launch();
        AppRunner.selectTab(controller.get(), 4);
        // The field exists only once the tab's content is inflated, so the test polls for its id.
        assertTrue(AppRunner.loopUntil(() -> controller.get().findViewById(R.id.edtStName) != null, 5_000));
        // The system creates the service that the tab started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The class is read from the recorded intent's component, so the test does not name the
        // service. create() runs its onCreate.
        service = Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started).create();
        EditText name = controller.get().findViewById(R.id.edtStName);
        // The text goes to the field that holds focus, so focus must be taken first.
        assertTrue(name.requestFocus());

        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + RemoteServer.Companion.getPort() + "/text").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is text= followed by the URL-encoded UTF-8 bytes, so the non-ASCII
            // characters reach the server intact.
            out.write(("text=" + URLEncoder.encode("张三12", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // The field must end up holding exactly the sent text, decoded again.
        assertTrue(AppRunner.loopUntil(() -> name.getText().toString().equals("张三12"), 5_000));
    }
}
