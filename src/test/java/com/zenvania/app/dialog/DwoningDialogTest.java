package com.zenvania.app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenvania.app.home.ServiceAgreementActivity;
import com.zenvania.app.uitls.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** A newer version on the update server is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DwoningDialogTest {

    @Before
    public void freshFileProvider() throws Exception {
        com.zenvania.app.TestSupport.resetFileProvider();
    }

    private static final byte[] APK = "PK new version".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The app asks its fixed update host; a local server answers in its place, as a proxy.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean check = exchange.getRequestURI().toString().contains("checkversion");
            byte[] body = check ? "2|1.1|http://203.0.113.1/update/android/2-1.1.apk".getBytes(StandardCharsets.UTF_8) : APK;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ServiceAgreementActivity activity = Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        AppUtil.CheckVersion(activity, true, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().contains("1.1"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(APK, Files.readAllBytes(new File(DwoningDialog.APK_FILE_STRING).toPath()));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
