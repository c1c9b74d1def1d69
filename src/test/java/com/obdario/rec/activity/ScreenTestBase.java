package com.obdario.rec.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdario.rec.config.AppInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Resets AppInfo between tests and offers a loopback server that answers a body the test sets. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /** What the server answers, and the path and form body of the last request it got. */
    protected volatile String answer = "";
    protected volatile String lastRequest;

    @Before
    public void resetAppInfo() {
        AppInfo.token = null;
        AppInfo.serverIp = null;
        AppInfo.activityList.clear();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Starts the server and returns its address as the app stores it (host:port). */
    protected String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(ex.getRequestBody(), "UTF-8"));
            lastRequest = ex.getRequestURI().getPath() + " " + in.readLine();
            byte[] data = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            out.write(data);
            ex.close();
        });
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** An address on this machine where nothing listens. */
    protected static String deadAddress() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** Lets the main looper run, its clock too, until the condition holds (5 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        boolean done = condition.call();
        for (int i = 0; i < 100 && !done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            done = condition.call();
        }
        assertTrue(done);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
