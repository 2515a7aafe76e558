package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Shared helpers of the tests: a picture, waiting for background work, the network, a CDN that cuts off, shares, next screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A 200x200 picture, red on the left half and blue on the right. */
    public static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /** Runs the main looper, including its delayed tasks, until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Takes every network away, so the app's connectivity checks answer false. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setDefaultNetworkActive(false);
    }

    /**
     * In the CDN's place on 127.0.0.1 (HTTPS 443, HTTP 80): every answer announces 2048 bytes of
     * PNG, sends 1024 and drops the connection, as a network lost mid-transfer.
     */
    public static Closeable cutOffCdn() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("cdn.keystore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpHandler half = exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, 2048);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.getResponseBody().flush();
            exchange.close();
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", half);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", half);
        https.start();
        http.start();
        return () -> {
            https.stop(0);
            http.stop(0);
        };
    }

    /** Asserts that from offered a content Uri of the app's FileProvider in a share chooser, and returns it. */
    public static Uri sharedUri(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalsanex.merry.santa.frames.provider", uri.getAuthority());
        return uri;
    }

    /** Asserts that from started the given activity next, and builds that screen from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
