package newsserver;

import com.alibaba.fastjson.JSONObject;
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

    public static HttpServer start(File dataFile, int port) throws IOException {
        List<String[]> categories = new ArrayList<>(), items = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|", 6);
            (fields.length == 2 ? categories : items).add(fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wapnews/", exchange -> {
            HttpUrl url = HttpUrl.get("http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            String path = url.encodedPath(), category = url.queryParameter("category");
            String msg = path.endsWith("/newslist") ? "没有这个分类" : "没有这条新闻";
            File image = new File(dataFile.getParentFile(), url.pathSegments().get(url.pathSize() - 1));
            int num = url.queryParameter("num") == null ? 0 : Integer.parseInt(url.queryParameter("num"));
            List<JSONObject> list = new ArrayList<>();
            for (String[] c : categories) {
                if (path.endsWith("/index/index")) {
                    list.add(new JSONObject().fluentPut("id", c[0]).fluentPut("name", c[1]));
                }
                msg = c[0].equals(category) ? "没有更多新闻了" : msg;
            }
            for (String[] item : items) {
                boolean inList = item[1].equals(category) && path.endsWith("/newslist") && num-- <= 0 && list.size() < 10;
                if (inList || item[0].equals(url.queryParameter("id")) && path.endsWith("/news")) {
                    list.add(new JSONObject().fluentPut("id", item[0]).fluentPut("title", item[2]).fluentPut("addtime", item[3])
                            .fluentPut("image", url.resolve("/wapnews/img/" + item[4]).toString()).fluentPut("content", item[5]));
                }
            }
            boolean ok = !list.isEmpty();
            byte[] body = new JSONObject().fluentPut("code", ok ? 10000 : 10001).fluentPut("msg", ok ? "成功" : msg)
                    .fluentPut("result", ok && path.endsWith("/news") ? list.get(0) : ok ? list : null)
                    .toJSONString().getBytes(StandardCharsets.UTF_8);
            if (path.startsWith("/wapnews/img/")) {
                body = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
