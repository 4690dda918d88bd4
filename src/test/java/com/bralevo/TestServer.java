package com.bralevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bralevo.config.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * One stand-in API and quote server for the test JVM, with the app's settings pointed at it: the
 * base URLs, and a proxy for the update check's absolute address (loopback stays direct).
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        // Only the first call starts the server; later calls reuse it for the rest of the JVM.
        if (server == null) {
            server = StubServer.start();
            for (String scheme : new String[]{"http", "https"}) {
                // Sets the proxy for both schemes, so absolute http and https URLs reach the stub.
                // Java's default non-proxy hosts send loopback straight through.
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
            }
        }
        // Set on every call, so each test starts with URLs pointing at the server.
        Config.BASE_URL = server.baseUrl();
        Config.BASE_QUERY_QUOTE = server.baseUrl();
        return server;
    }

    /** FileProvider keeps its roots across tests, while each test gets new storage folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, so it is reached by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the answers that Rx delivers there have arrived (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms is 10 s. On timeout it returns without failing, so callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
