package com.dalbenex.smartid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The replacement server for the tests, and waiting for the app's background work. */
public final class Stub {

    private static StubServer server;

    private Stub() {
    }

    /**
     * The running server, reseeded from its data file. It starts once per sandbox, before the
     * app's Constant class reads smartid.url_host.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(0, Paths.get("stubs/server/data.json"), "/v1");
            server.start();
            System.setProperty("smartid.url_host", server.baseUrl());
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
