/*
 * Stand-in for the CMS server that the app talks to, which can't be had here. No part of the app:
 * the build compiles it for the tests and the start command only. It serves on loopback the
 * requests that com.drabetro.ctmediacloud.CTMediaCloudRequest makes, answering each by filtering
 * and paging the store that it reads from its data file (stubs/cms-data.json), in the envelope
 * {"state":true,"error":"","data":{"<module>":payload}}, or state false with an error. Its login is
 * a plain stand-in for a sign-in service. Questions sent are kept in memory and listed first.
 *
 * Run: CmsServer PORT [DATA_FILE]   (port 0 takes a free one)
 */
package cmsstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmsServer {

    public static final String DEFAULT_DATA_FILE = "stubs/cms-data.json";

    private final HttpServer server;
    private final JSONArray articles;
    private final JSONArray consults;
    private final Map<String, String> members = new HashMap<>();
    private int nextConsultId = 90001;

    public CmsServer(int port, String dataFile) throws IOException {
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        articles = store.getJSONArray("articles");
        consults = store.getJSONArray("consults");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CmsServer server = new CmsServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        server.start();
        System.out.println("CMS server stand-in on " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the client, such as http://127.0.0.1:8390/ */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String module = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer = new JSONObject(true);
        try {
            Object payload = answer(module, params);
            JSONObject data = new JSONObject();
            data.put(module, payload);
            answer.put("state", true);
            answer.put("error", "");
            answer.put("data", data);
        } catch (IllegalArgumentException e) {
            answer.put("state", false);
            answer.put("error", e.getMessage());
        }
        // A record in two lists (a slide also on the home list) is written out twice, not as a $ref.
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String module, Map<String, String> params) {
        switch (module) {
            case "poahome": {
                JSONObject slide = new JSONObject();
                slide.put("lists", select(articles, "slide"));
                JSONObject home = new JSONObject();
                home.put("slide", slide);
                home.put("lists", select(articles, "home"));
                return home;
            }
            case "poapersonal": {
                String accountId = required(params, "accountid");
                String categoryId = required(params, "categoryid");
                List<Object> items = new ArrayList<>();
                for (Object o : articles) {
                    JSONObject article = (JSONObject) o;
                    if (accountId.equals(article.getString("accountid")) && categoryId.equals(article.getString("categoryid"))) {
                        JSONObject item = new JSONObject();
                        item.put("contentId", article.getString("contentid"));
                        item.put("title", article.getString("title"));
                        items.add(item);
                    }
                }
                JSONObject content = page(items, params);
                JSONObject personal = new JSONObject();
                personal.put("content", content);
                return personal;
            }
            case "poaconsult": {
                JSONObject list = page(consults, params);
                list.put("flash", select(consults, "flash"));
                return list;
            }
            case "article": {
                String contentId = required(params, "contentid");
                for (JSONArray store : new JSONArray[]{articles, consults}) {
                    for (Object o : store) {
                        if (contentId.equals(((JSONObject) o).getString("contentid"))) {
                            return o;
                        }
                    }
                }
                throw new IllegalArgumentException("no article " + contentId);
            }
            case "login": {
                String name = required(params, "username");
                JSONObject account = new JSONObject();
                account.put("memberid", members.computeIfAbsent(name, n -> String.valueOf(members.size() + 1)));
                return account;
            }
            case "consultadd": {
                required(params, "memberid");
                JSONObject consult = new JSONObject();
                consult.put("contentid", String.valueOf(nextConsultId++));
                consult.put("title", required(params, "title"));
                consult.put("content", params.get("title"));
                consults.add(0, consult);
                return consult;
            }
            default:
                throw new IllegalArgumentException("no module " + module);
        }
    }

    private static List<Object> select(JSONArray records, String flag) {
        List<Object> selected = new ArrayList<>();
        for (Object o : records) {
            if (((JSONObject) o).getBooleanValue(flag)) {
                selected.add(o);
            }
        }
        return selected;
    }

    /** data: the page asked for (page from 1, pagesize), nextpage: whether more follow. */
    private static JSONObject page(List<Object> records, Map<String, String> params) {
        int page = number(params, "page");
        int pageSize = number(params, "pagesize");
        int from = Math.min((page - 1) * pageSize, records.size());
        int to = Math.min(from + pageSize, records.size());
        JSONObject result = new JSONObject();
        result.put("data", new ArrayList<>(records.subList(from, to)));
        result.put("nextpage", to < records.size());
        return result;
    }

    private static int number(Map<String, String> params, String name) {
        return Integer.parseInt(required(params, name));
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
