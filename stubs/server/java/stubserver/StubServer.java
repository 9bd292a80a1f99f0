// Stand-in for the app's server (Const.BASE_URL), which can't be had here: a small working replacement on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private static final String VIDEO_DIR = "/NewUploads/mojly/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> installs = new HashMap<>();

    private StubServer(HttpServer server, ExecutorService executor, Data data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        for (User user : data.users) {
            users.put(user.id, user);
        }
    }

    public static StubServer start() throws IOException {
        Data data;
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        StubServer stub = new StubServer(server, executor, data);
        server.createContext("/", stub);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void setAdSetting(String packageName, String field, String value) {
        data.ads.get(packageName).put(field, value);
    }

    public synchronized int installCount(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = parseForm(uri.getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Reply reply = answer(uri.getPath(), params);
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        exchange.close();
    }

    private synchronized Reply answer(String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "/videos.php":
                return videos(params);
            case "/like.php":
                return like(params.get("video_id"), params.get("device_id"), true);
            case "/unlike.php":
                return like(params.get("video_id"), params.get("device_id"), false);
            case "/ads.php":
                return ads(params.get("package_name"));
            case "/counter.php":
                return counter(params.get("package_name"));
            default:
                return media(path);
        }
    }

    private Reply videos(Map<String, String> params) {
        String action = params.get("action");
        List<Video> list = new ArrayList<>();
        Order order;
        if ("search".equals(action)) {
            order = new Order(params.get("keyword"));
            String word = params.get("keyword").toLowerCase(Locale.ROOT);
            for (Video video : data.videos) {
                if (order.ranked() || video.music.toLowerCase(Locale.ROOT).contains(word)
                        || users.get(video.user).name.toLowerCase(Locale.ROOT).contains(word)) {
                    list.add(video);
                }
            }
        } else if ("user-videos".equals(action)) {
            order = new Order("Latest");
            for (Video video : data.videos) {
                if (video.user.equals(params.get("user_id"))) {
                    list.add(video);
                }
            }
        } else {
            return new Reply(400, null, new byte[0]);
        }
        Collections.sort(list, order);
        JsonArray array = new JsonArray();
        int from = Integer.parseInt(params.get("page")) - 1;
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
            array.add(toJson(list.get(i), params.get("device_id")));
        }
        return json(array);
    }

    private JsonObject toJson(Video video, String deviceId) {
        User user = users.get(video.user);
        JsonObject object = new JsonObject();
        object.addProperty("id", video.id);
        object.addProperty("music", video.music);
        object.addProperty("video_url", video.video);
        object.addProperty("thumb", video.thumb);
        object.addProperty("views", String.valueOf(video.views));
        object.addProperty("likes", String.valueOf(video.likes()));
        object.addProperty("shares", String.valueOf(video.shares));
        object.addProperty("downloads", String.valueOf(video.downloads));
        object.addProperty("is_liked", String.valueOf(video.likers.contains(deviceId)));
        object.addProperty("user_id", user.id);
        object.addProperty("user_name", user.name);
        object.addProperty("user_email", user.email);
        object.addProperty("profile", user.profile);
        return object;
    }

    private Reply like(String videoId, String deviceId, boolean liked) {
        for (Video video : data.videos) {
            if (video.id.equals(videoId)) {
                if (liked) {
                    video.likers.add(deviceId);
                } else {
                    video.likers.remove(deviceId);
                }
                JsonObject object = new JsonObject();
                object.addProperty("id", video.id);
                object.addProperty("is_liked", String.valueOf(liked));
                object.addProperty("likes", String.valueOf(video.likes()));
                JsonArray array = new JsonArray();
                array.add(object);
                return json(array);
            }
        }
        return new Reply(404, null, new byte[0]);
    }

    private Reply ads(String packageName) {
        Map<String, String> settings = data.ads.get(packageName);
        JsonObject object = new JsonObject();
        if (settings == null) {
            object.addProperty("status", "failed");
        } else {
            object.addProperty("status", "success");
            object.add("data", new Gson().toJsonTree(settings));
        }
        return json(object);
    }

    private Reply counter(String packageName) {
        int count = installs.getOrDefault(packageName, 0) + 1;
        installs.put(packageName, count);
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        status.addProperty("count", String.valueOf(count));
        JsonObject object = new JsonObject();
        object.add("data", status);
        return json(object);
    }

    private Reply media(String path) throws IOException {
        int slash = path.lastIndexOf('/') + 1;
        String folder = path.substring(0, slash);
        String name = path.substring(slash);
        for (Video video : data.videos) {
            if (folder.equals(VIDEO_DIR) && name.equals(video.video)) {
                byte[] bytes = new byte[65536];
                new Random(name.hashCode()).nextBytes(bytes);
                return new Reply(200, "video/mp4", bytes);
            }
            if (folder.equals(VIDEO_DIR + "thumbs/") && name.equals(video.thumb)) {
                return png(name);
            }
        }
        for (User user : data.users) {
            if (folder.equals("/NewUploads/profile/") && name.equals(user.profile)) {
                return png(name);
            }
        }
        return new Reply(404, null, new byte[0]);
    }

    private static Reply png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8", element.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** Sorts by the keyword's order; any other keyword means newest first. */
    private static final class Order implements Comparator<Video> {

        private final String keyword;

        Order(String keyword) {
            this.keyword = keyword;
        }

        /** Whether the keyword names an order of all videos rather than a search word. */
        boolean ranked() {
            return keyword.equals("Most Viewed") || keyword.equals("Trending") || keyword.equals("Latest");
        }

        @Override
        public int compare(Video a, Video b) {
            if (keyword.equals("Most Viewed")) {
                return Integer.compare(b.views, a.views);
            }
            if (keyword.equals("Trending")) {
                return Integer.compare(b.likes(), a.likes());
            }
            return b.date.compareTo(a.date);
        }
    }

    private static final class Reply {

        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Data {
        List<User> users;
        List<Video> videos;
        Map<String, Map<String, String>> ads;
    }

    private static final class User {
        String id, name, email, profile;
    }

    private static final class Video {
        String id, music, user, date, video, thumb;
        int views, likes, shares, downloads;
        final transient Set<String> likers = new HashSet<>();

        int likes() {
            return likes + likers.size();
        }
    }
}
