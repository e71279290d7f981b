/*
 * Checks HttpModel's GET and POST against MockWebServer, with the test itself as the HttpCallback.
 * Each callback asserts it runs on the main looper and is recorded in order, and the tests poll
 * with NewsAppTest.waitFor until finish arrives. setUp queues one ok answer and builds an ordered
 * map with one parameter per value type.
 */
package com.lorleto.wangc.testnew.coment;

import static com.lorleto.wangc.testnew.NewsAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** HttpModel against a loopback server that records the requests it receives. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelTest implements HttpCallback {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    /**
     * Insertion order, p0 to p7, is the order that the expected query string and form parts
     * follow.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    @Before
    public void setUp() {
        server.enqueue(new MockResponse().setBody("ok"));
        // A string with a space, then an int, float, long, double, char, boolean and a plain
        // Object. The expected requests hold only p0 to p6, so the Object is expected to be
        // dropped.
        Object[] values = {"a b", 1, 1.5f, 2L, 2.5, 'c', true, new Object()};
        for (int i = 0; i < values.length; i++) {
            params.put("p" + i, values[i]);
        }
    }

    @Test
    public void getSendsEachKnownTypeAsAQueryParameter() throws Exception {
        new HttpModel().getHttp(7, server.url("/api").toString(), params, "tag", this);
        waitFor(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("success 7 ok", "finish"), calls);
        assertEquals("/api?p0=a%20b&p1=1&p2=1.5&p3=2&p4=2.5&p5=c&p6=true", server.takeRequest().getPath());
    }

    @Test
    public void getToAClosedPortFailsThenFinishes() throws Exception {
        String url = server.url("/api").toString();
        // Shutting down after reading the URL leaves nothing listening on that port, so the GET
        // fails to connect.
        server.shutdown();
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
        new HttpModel().postHttp(8, server.url("/api").toString(), params, null, this);
        waitFor(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("success 8 ok", "finish"), calls);
        String body = server.takeRequest().getBody().readUtf8();
        // Strips boundaries, Content-Length lines, the Content-Disposition prefix and carriage
        // returns, then folds line breaks into spaces, leaving each part's name, file name and
        // content. File parts come first, and the empty file's part has no content.
        assertEquals(" name=\"file\"; filename=\"A\" file a name=\"files\"; filename=\"B\" name=\"files\"; filename=\"A\" file a"
                + " name=\"p0\" a b name=\"p1\" 1 name=\"p2\" 1.5 name=\"p3\" 2 name=\"p4\" 2.5 name=\"p5\" c name=\"p6\" true ",
                body.replaceAll("--.*|Content-Length.*|Content-Disposition: form-data; |\r", "").replaceAll("\n+", " ")
                        .replace(a.getName(), "A").replace(b.getName(), "B"));
    }

    private void record(String call) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        calls.add(call);
    }

    @Override
    public void onHttpSuccess(int requestCode, String body) {
        record("success " + requestCode + " " + body);
    }

    @Override
    public void onHttpFail(Throwable e) {
        record("fail");
    }

    @Override
    public void onHttpFinish() {
        record("finish");
    }
}
