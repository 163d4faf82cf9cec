/*
 * Tests that InternetConnectionObserver handles a connectivity broadcast by checking the active
 * network and probing CHECK_URL, then sets the static CONNECTED flag and notifies its listener. A
 * JDK HttpServer on a free local port is the probe target. It counts requests and answers with a
 * status and body each test can set. The listener releases a semaphore, so each test sends a
 * broadcast, drains the main looper and waits a limited time for the listener to be told.
 */
package com.jg.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A connectivity broadcast probes CHECK_URL, here a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionObserverTest {
    Application app;
    HttpServer server;
    /**
     * Incremented on the server's thread and read on the test thread, so it is atomic.
     */
    final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the server thread reads these values; a test sets them before broadcasting.
     */
    volatile int status = 204;
    volatile String body = "";
    /**
     * Starts with no permits; each listener call adds one.
     */
    final Semaphore updates = new Semaphore(0);
    InternetConnectionObserver observer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back below to build CHECK_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/generate_204", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes();
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            // A length of -1 tells HttpServer to send no body, which gives an empty 204; otherwise
            // the body is sent with its exact length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        InternetConnectionObserver.CHECK_URL =
                "http://127.0.0.1:" + server.getAddress().getPort() + "/generate_204";
        // Built after CHECK_URL is set; each notification releases one permit.
        observer = new InternetConnectionObserver(app, updates::release);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sends the connectivity broadcast and waits for the listener; false if it was not told. */
    boolean broadcast(long waitMillis) throws InterruptedException {
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Delivers the broadcast to the registered receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return updates.tryAcquire(waitMillis, TimeUnit.MILLISECONDS);
    }

    boolean broadcast() throws InterruptedException {
        return broadcast(5000);
    }

    @Test
    public void anEmpty204MeansConnected() throws Exception {
        InternetConnectionObserver.CONNECTED = false;
        assertTrue("the listener is told", broadcast());
        assertTrue(InternetConnectionObserver.CONNECTED);
        assertEquals(1, requests.get());
    }

    @Test
    public void anUnreachableAddressMeansNotConnected() throws Exception {
        // With the server stopped nothing listens on the port, so the probe cannot connect.
        server.stop(0);
        InternetConnectionObserver.CONNECTED = true;
        assertTrue(broadcast());
        assertFalse(InternetConnectionObserver.CONNECTED);
    }

    @Test
    public void anyOtherReplyLeavesTheStateAsItWas() throws Exception {
        // A 200 with a body is neither an empty 204 nor a failed connection, so the flag keeps its
        // earlier false value.
        status = 200;
        body = "portal";
        InternetConnectionObserver.CONNECTED = false;
        assertTrue(broadcast());
        assertFalse(InternetConnectionObserver.CONNECTED);
        assertEquals(1, requests.get());
    }

    @Test
    public void noActiveNetworkMeansNotConnectedWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the observer decides it is offline before making any request, so
        // zero requests arrive.
        shadowOf(cm).setActiveNetworkInfo(null);
        InternetConnectionObserver.CONNECTED = true;
        assertTrue(broadcast());
        assertFalse(InternetConnectionObserver.CONNECTED);
        assertEquals(0, requests.get());
    }

    @Test
    public void pauseStopsAndResumeRestartsTheReceiver() throws Exception {
        observer.onPause();
        // A short wait is enough, since no notification is expected while paused.
        assertFalse(broadcast(300));
        assertEquals(0, requests.get());
        observer.onResume();
        assertTrue(broadcast());
        assertEquals(1, requests.get());
    }
}
