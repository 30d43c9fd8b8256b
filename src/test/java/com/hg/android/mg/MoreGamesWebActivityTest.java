/*
 * Serves a zip holding one index.html from a local HTTP server and points the intro feature's URL
 * at it. It then checks four things: the first launch downloads and unpacks the page into the
 * cache, the next launch shows it in a web view, the web view keeps file links but opens market
 * links outside, and the button returns to the game. The configured URL is put back and the server
 * stopped in finally, so later tests see the shipped configuration.
 */
package com.hg.android.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesWebActivityTest {

    @Test
    public void introZipIsFetchedOnTheFirstStartShownOnTheNextAndItsButtonReturnsToTheGame() throws Exception {
        // The zip is built in memory, so no fixture file is needed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("index.html"));
        zip.write("<html>intro</html>".getBytes());
        zip.close();
        byte[] page = bytes.toByteArray();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The content length is exactly the zip's size, and the body is closed after writing.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        Configuration.init(app);
        NSDictionary intro = Configuration.getFeature(MoreGames.FEATURE_MOREGAMES_INTRO);
        Object url = intro.objectForKey(MoreGames.FEATURE_MOREGAMES_ATTR_URL);
        intro.setObject(MoreGames.FEATURE_MOREGAMES_ATTR_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/%s/intro.zip");
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // Even the first launch, which starts the download, lands in the game.
            assertTrue(main.getCurrentActivity() instanceof MainActivity);

            File cache = new File(app.getCacheDir(), MoreGamesWebActivity.CACHE_SUBDIR);
            File md5 = new File(cache, "md5");
            // The download runs while the looper is idle. The test polls up to 100 times at 100
            // ms, about 10 seconds, and takes the md5 file as the sign that unpacking finished.
            for (int i = 0; i < 100 && !md5.exists(); i++) {
                Thread.sleep(100);
            }
            assertEquals("<html>intro</html>", new String(Files.readAllBytes(new File(cache, "index.html").toPath())));

            // A second launch now finds the cached page.
            main = Robolectric.buildActivity(Main.class).setup().get();
            View button = main.getCurrentActivity().findViewById(R.id.moregames_button);
            // The web view is taken as the button's sibling at index 1, so this depends on the
            // layout's child order.
            WebView webView = (WebView) ((ViewGroup) button.getParent()).getChildAt(1);
            ShadowWebView.LoadDataWithBaseURL shown = shadowOf(webView).getLastLoadDataWithBaseURL();
            // The base URL is the cache directory with a trailing slash, so the page's relative
            // links resolve to the unpacked files.
            assertEquals("file://" + cache + "/", shown.baseUrl);
            assertTrue(shown.data.contains("index.html?source=" + app.getPackageName()));

            WebViewClient client = shadowOf(webView).getWebViewClient();
            // False lets the web view load the cached file itself; true at the next step means the
            // link was handled by starting an activity.
            assertFalse(client.shouldOverrideUrlLoading(webView, "file://" + cache + "/index.html"));
            assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=other.game"));
            assertEquals("market://details?id=other.game", shadowOf(main).getNextStartedActivity().getDataString());

            button.performClick();
            assertTrue(main.getCurrentActivity() instanceof MainActivity);
        } finally {
            // Restores the original URL object even when an assertion failed.
            intro.setObject(MoreGames.FEATURE_MOREGAMES_ATTR_URL, url);
            server.stop(0);
        }
    }
}
