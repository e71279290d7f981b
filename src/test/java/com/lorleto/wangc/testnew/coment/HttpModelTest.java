package com.lorleto.wangc.testnew.coment;

import static com.lorleto.wangc.testnew.NewsAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HttpModel against a loopback server that records the request it receives. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelTest implements HttpCallback {

    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private HttpServer server;
    private String url, received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        Object[] values = {"a b", 1, 1.5f, 2L, 2.5, 'c', true, new Object()};
        for (int i = 0; i < values.length; i++) {
            params.put("p" + i, values[i]);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsEachKnownTypeAsAQueryParameter() throws Exception {
        new HttpModel().getHttp(7, url, params, "tag", this);
        waitFor(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("success 7 ok", "finish"), calls);
        assertEquals("GET p0=a b&p1=1&p2=1.5&p3=2&p4=2.5&p5=c&p6=true ", received);
    }

    @Test
    public void getToAClosedPortFailsThenFinishes() throws Exception {
        server.stop(0);
        new HttpModel().getHttp(7, url, null, null, this);
        waitFor(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("fail", "finish"), calls);
    }

    @Test
    public void postSendsFieldsAndFilesAsAMultipartUpload() throws Exception {
        File a = File.createTempFile("upload", ".txt"), b = File.createTempFile("empty", ".txt");
        a.deleteOnExit();
        b.deleteOnExit();
        Files.write(a.toPath(), "file a".getBytes());
        params.put("file", a);
        params.put("files", Arrays.asList(b, a));
        new HttpModel().postHttp(8, url, params, null, this);
        waitFor(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("success 8 ok", "finish"), calls);
        String[] parts = {"p0", "a b", "p1", "1", "p2", "1.5", "p3", "2", "p4", "2.5", "p5", "c", "p6", "true",
                "file\"; filename=\"" + a.getName(), "file a", "files\"; filename=\"" + b.getName(), "",
                "files\"; filename=\"" + a.getName(), "file a"};
        for (int i = 0; i < parts.length; i += 2) {
            assertTrue(parts[i], received.matches("(?s).*name=\"" + parts[i] + "\"\r\n[^\r]*\r\n\r\n" + parts[i + 1] + "\r\n.*"));
        }
        assertFalse(received.contains("p7"));
    }

    @Override
    public void onHttpSuccess(int requestCode, String body) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        calls.add("success " + requestCode + " " + body);
    }

    @Override
    public void onHttpFail(Throwable e) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        calls.add("fail");
    }

    @Override
    public void onHttpFinish() {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        calls.add("finish");
    }
}
