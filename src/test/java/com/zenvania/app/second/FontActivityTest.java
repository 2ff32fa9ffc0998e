package com.zenvania.app.second;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zenvania.app.R;
import com.zenvania.app.home.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {

    private HttpServer server;

    /** Answers the app's requests (through the JVM proxy setting): the body of the first key in the URL. */
    static HttpServer serve(final Map<String, byte[]> answers) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            for (Map.Entry<String, byte[]> answer : answers.entrySet()) {
                if (uri.contains(answer.getKey())) {
                    exchange.sendResponseHeaders(200, answer.getValue().length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(answer.getValue());
                    }
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void serverFontIsDownloadedReturnedAndSavedAsSetting() throws Exception {
        byte[] font = "font file".getBytes();
        server = serve(Map.of(
                "action=getfonts", "{\"rows\":[{\"name\":\"Song.ttf\",\"url\":\"http://203.0.113.10/labelapp/fonts/Song.ttf\"}]}".getBytes(),
                "/labelapp/fonts/Song.ttf", font));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.Re_font).performClick();
        final FontActivity activity = Robolectric.buildActivity(FontActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.font_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        waitUntil(activity::isFinishing);

        File file = new File(activity.getFilesDir(), "dfonts/Song.ttf");
        assertArrayEquals(font, Files.readAllBytes(file.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Song", shadowOf(activity).getResultIntent().getStringExtra("FONT_STRING"));
        assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("FONT_PATH"));
        assertEquals("Song.ttf", activity.getSharedPreferences("localSetting", Context.MODE_PRIVATE).getString("fontName", ""));
    }
}
