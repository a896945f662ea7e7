/*
 * Robolectric tests that launch the app, open the form tab and drive it as a user would: fill the
 * fields, press submit or query, then wait for dialogs and toasts found by their text. They cover
 * a submission that returns a query number and clears the form, and a query that fetches and saves
 * the certificate image. They also cover failure on an unknown number, refusal of an empty field
 * or a bad query input, and a round trip through PasswordCipher.
 */
package org.dravenex.szmjtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import app.device.PasswordCipher;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.t130.szmjtv.R;
import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class FormTest {
    private ActivityController<? extends Activity> controller;
    private View form;

    @Before
    public void openFormTab() throws Exception {
        // Set before launch, so the server's version equals the app's own version name when the
        // app starts.
        AppRunner.server().newVersion = RuntimeEnvironment.getApplication().getString(R.string.version_name);
        controller = AppRunner.launch();
        AppRunner.selectTab(controller.get(), 4);
        // The predicate stores the view it finds in form, and the test fails if the view is still
        // absent after 5 s.
        assertTrue(AppRunner.loopUntil(() -> (form = controller.get().findViewById(R.id.edtStName)) != null, 5_000));
        // From here on form is the root view, so lookups reach every field of the window, not just
        // the name field.
        form = form.getRootView();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        AppRunner.server().newVersion = "1.0.2026121801";
    }

    private void fill(String name, String title, String num, String text) {
        ((EditText) form.findViewById(R.id.edtStName)).setText(name);
        ((EditText) form.findViewById(R.id.edtStFrom)).setText("北京");
        ((EditText) form.findViewById(R.id.edtStTitle)).setText(title);
        ((EditText) form.findViewById(R.id.edtStNum)).setText(num);
        ((EditText) form.findViewById(R.id.edtStContent)).setText(text);
    }

    /** The showing dialog whose texts hold text (the progress dialog may still be open behind it). */
    private static Dialog shown(String text) {
        // isShowing is checked because getShownDialogs also returns dialogs that were shown
        // earlier and already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRunner.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    private String submit() throws Exception {
        fill("张 三", "声明 & 退出", "3", "正文");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppRunner.loopUntil(() -> shown("查询密码") != null, 10_000));
        Dialog dialog = shown("查询密码");
        // The query number is the first run of five or more digits among the dialog's texts, for
        // example 12345678 from a message that holds it.
        Matcher number = Pattern.compile("\\d{5,}").matcher(AppRunner.texts(dialog.getWindow().getDecorView()));
        assertTrue(number.find());
        dialog.dismiss();
        return number.group();
    }

    private void query(String input) throws Exception {
        form.findViewById(R.id.btnQuery).performClick();
        assertTrue(AppRunner.loopUntil(() -> shown("请输入查询号码") != null, 2_000));
        AlertDialog dialog = (AlertDialog) shown("请输入查询号码");
        ((EditText) dialog.findViewById(R.id.edtContent)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The predicate is always false, so this only runs the main looper for 300 ms to let the
        // answer arrive.
        AppRunner.loopUntil(() -> false, 300);
    }

    @Test
    public void filledFormGetsAQueryNumberAndIsCleared() throws Exception {
        assertNotNull(submit());
        assertEquals("", ((EditText) form.findViewById(R.id.edtStName)).getText().toString());
    }

    @Test
    public void queryNumberBringsBackTheCertificate() throws Exception {
        query(submit());
        assertTrue(AppRunner.loopUntil(() -> shown("三退证书") != null, 10_000));
        ImageView image = shown("三退证书").findViewById(R.id.ivStzs);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        assertTrue(new File(controller.get().getFilesDir(), "ttt.jpg").length() > 0);
    }

    @Test
    public void unknownNumberShowsTheFailure() throws Exception {
        // A single digit passes the input checks, so the query is sent and the failure dialog is
        // expected.
        query("1");
        assertTrue(AppRunner.loopUntil(() -> shown("查询失败！") != null, 10_000));
    }

    @Test
    public void cipherTakesAnOrdinaryPassword() {
        String secret = PasswordCipher.INSTANCE.encrypt("password", "submit 123");
        assertEquals("submit 123", PasswordCipher.INSTANCE.decrypt("password", secret));
    }

    @Test
    public void eachEmptyFieldIsRefusedAndNothingSent() throws Exception {
        String[][] cases = {{"", "t", "1", "c", "三退姓名还未输入！"}, {"n", "", "1", "c", "三退标题还未输入！"},
            {"n", "t", "", "c", "三退人数还未输入！"}, {"n", "t", "1", "", "三退正文的内容还未输入！"}};
        // fill rewrites all fields each round, so each case has exactly one empty field, and by
        // then no dialog may have been shown.
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.btnSubmit).performClick();
            AppRunner.loopUntil(() -> false, 300);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    @Test
    public void emptyOrNonDigitQueryIsRefused() throws Exception {
        query("");
        assertEquals("输入为空值！请从新输入。", ShadowToast.getTextOfLatestToast());
        query("12a");
        assertEquals("输入不符合要求，查询密码为纯数字序列！请从新输入。", ShadowToast.getTextOfLatestToast());
    }
}
