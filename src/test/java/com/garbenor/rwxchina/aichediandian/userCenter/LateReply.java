package com.garbenor.rwxchina.aichediandian.userCenter;

import android.os.Handler;

import java.net.InetAddress;
import java.net.ServerSocket;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * A reply that comes late, as when the user leaves a screen before it: hold() makes the app's new requests wait at a
 * port that takes them and answers none; drop() closes it, so they fail, and the stand-in serves again.
 */
final class LateReply {
    private static ServerSocket silent;

    private LateReply() {
    }

    static void hold() throws Exception {
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
    }

    static void drop() throws Exception {
        silent.close();
        StandInServer.start();
    }

    /** Waits, without running the main looper, until the handler has a message of what (the reply) queued. */
    static void queued(Handler handler, int what) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!handler.hasMessages(what) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(handler.hasMessages(what));
    }
}
