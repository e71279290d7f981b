package newsserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Stand-in for the news API server that Api.java names. Its data file holds "id|name" for each category and
 * "id|category|title|addtime|image|content" for each item; the images lie beside it.
 */
public class NewsServer {

    /** Serves the data file on a loopback port, 0 for a free one, until the server is stopped. */
    public static HttpServer start(File dataFile, int port) throws IOException {
        List<String[]> categories = new ArrayList<>(), items = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|", 6);
            (fields.length == 2 ? categories : items).add(fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wapnews/", exchange -> {
            HttpUrl url = HttpUrl.get("http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            File image = new File(dataFile.getParentFile(), url.pathSegments().get(url.pathSize() - 1));
            if (url.encodedPath().startsWith("/wapnews/img/")) {
                answer(exchange, image.isFile() ? Files.readAllBytes(image.toPath()) : null);
                return;
            }
            String path = url.encodedPath(), category = url.queryParameter("category"), msg = null;
            List<JSONObject> list = new ArrayList<>();
            if (path.endsWith("/index/index")) {
                for (String[] c : categories) {
                    list.add(new JSONObject().fluentPut("id", c[0]).fluentPut("name", c[1]));
                }
            } else if (path.endsWith("/newslist")) {
                int num = url.queryParameter("num") == null ? 0 : Integer.parseInt(url.queryParameter("num"));
                msg = "没有这个分类";
                for (String[] c : categories) {
                    msg = c[0].equals(category) ? "没有更多新闻了" : msg;
                }
                for (String[] item : items) {
                    if (item[1].equals(category) && num-- <= 0 && list.size() < 10) {
                        list.add(item(item, url));
                    }
                }
            } else {
                msg = "没有这条新闻";
                for (String[] item : items) {
                    if (item[0].equals(url.queryParameter("id")) && path.endsWith("/news")) {
                        list.add(item(item, url));
                    }
                }
            }
            boolean ok = msg == null || !list.isEmpty();
            answer(exchange, new JSONObject().fluentPut("code", ok ? 10000 : 10001).fluentPut("msg", ok ? "成功" : msg)
                    .fluentPut("result", !ok ? null : path.endsWith("/news") ? list.get(0) : list)
                    .toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static JSONObject item(String[] item, HttpUrl url) {
        return new JSONObject().fluentPut("id", item[0]).fluentPut("title", item[2]).fluentPut("addtime", item[3])
                .fluentPut("image", url.resolve("/wapnews/img/" + item[4]).toString()).fluentPut("content", item[5]);
    }

    /** Sends the body, or a 404 when there is none. */
    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
