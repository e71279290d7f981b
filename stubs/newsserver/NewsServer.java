package newsserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
            String path = exchange.getRequestURI().getPath();
            File image = new File(dataFile.getParentFile(), new File(path).getName());
            if (path.startsWith("/wapnews/img/")) {
                answer(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
                return;
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/wapnews/img/";
            String category = param(exchange, "category"), id = param(exchange, "id"), msg = null;
            List<JSONObject> list = new ArrayList<>();
            if (path.endsWith("/index/index")) {
                for (String[] c : categories) {
                    list.add(new JSONObject().fluentPut("id", c[0]).fluentPut("name", c[1]));
                }
            } else if (path.endsWith("/newslist")) {
                int num = param(exchange, "num") == null ? 0 : Integer.parseInt(param(exchange, "num"));
                msg = "没有这个分类";
                for (String[] c : categories) {
                    msg = c[0].equals(category) ? "没有更多新闻了" : msg;
                }
                for (String[] item : items) {
                    if (item[1].equals(category) && num-- <= 0 && list.size() < 10) {
                        list.add(item(item, host));
                    }
                }
            } else {
                msg = "没有这条新闻";
                for (String[] item : items) {
                    if (item[0].equals(id) && path.endsWith("/news")) {
                        list.add(item(item, host));
                    }
                }
            }
            boolean ok = msg == null || !list.isEmpty();
            JSONObject json = new JSONObject().fluentPut("code", ok ? 10000 : 10001).fluentPut("msg", ok ? "成功" : msg)
                    .fluentPut("result", !ok ? null : path.endsWith("/news") ? list.get(0) : list);
            answer(exchange, 200, json.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static JSONObject item(String[] item, String imageUrl) {
        return new JSONObject().fluentPut("id", item[0]).fluentPut("title", item[2]).fluentPut("addtime", item[3])
                .fluentPut("image", imageUrl + item[4]).fluentPut("content", item[5]);
    }

    private static String param(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
