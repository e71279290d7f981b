package newsserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news API server that Api.java names. Its data file holds a line "id|name" for each category
 * and "id|category|title|addtime|image|content" for each item; the images lie beside it.
 */
public class NewsServer implements HttpHandler {

    private final File dataFile;
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> items = new ArrayList<>();

    private NewsServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|", 6);
            (fields.length == 2 ? categories : items).add(fields);
        }
    }

    /** Serves dataFile on the loopback port (0 for a free one) until the returned server is stopped. */
    public static HttpServer start(File dataFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wapnews/", new NewsServer(dataFile));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/wapnews/img/";
        byte[] body;
        if (path.startsWith("/wapnews/img/")) {
            File image = new File(dataFile.getParentFile(), new File(path).getName());
            body = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(image.isFile() ? 200 : 404, body.length);
        } else {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Map<String, Object> answer = new LinkedHashMap<>();
            Object result = null;
            String msg = null;
            if (path.endsWith("/index/index")) {
                List<Map<String, String>> list = new ArrayList<>();
                for (String[] category : categories) {
                    Map<String, String> bean = new LinkedHashMap<>();
                    bean.put("id", category[0]);
                    bean.put("name", category[1]);
                    list.add(bean);
                }
                result = list;
            } else if (path.endsWith("/newslist")) {
                String category = query.get("category");
                int num = Integer.parseInt(query.containsKey("num") ? query.get("num") : "0");
                List<Map<String, String>> list = new ArrayList<>();
                boolean known = false;
                for (String[] c : categories) {
                    known |= c[0].equals(category);
                }
                for (String[] item : items) {
                    if (item[1].equals(category) && num-- <= 0 && list.size() < 10) {
                        list.add(item(item, host));
                    }
                }
                if (!known) {
                    msg = "没有这个分类";
                } else if (list.isEmpty()) {
                    msg = "没有更多新闻了";
                }
                result = list;
            } else if (path.endsWith("/news")) {
                for (String[] item : items) {
                    if (item[0].equals(query.get("id"))) {
                        result = item(item, host);
                    }
                }
                msg = result == null ? "没有这条新闻" : null;
            } else {
                msg = "没有这个接口";
            }
            answer.put("code", msg == null ? 10000 : 10001);
            answer.put("msg", msg == null ? "成功" : msg);
            answer.put("result", msg == null ? result : null);
            body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> item(String[] item, String imageUrl) {
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("id", item[0]);
        bean.put("title", item[2]);
        bean.put("addtime", item[3]);
        bean.put("image", imageUrl + item[4]);
        bean.put("content", item[5]);
        return bean;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
