// Stand-in for the servers the app calls and that can't be had here: the wallpaper API
// (www.wallpaper-api.example, classWallpaper.php), the image service (source.unsplash.com) and the
// test screen's image host (images.example). One local HTTPS server answers them from the
// wallpapers it holds (wallpapers.json beside this file). The run points the app's fixed hosts at it: -Djdk.net.hosts.file=stubs/standin/hosts and a
// trust store that holds its certificate (both set by the pom).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {
    private static final Pattern IMAGE_PATH = Pattern.compile("/([^/]+)/(\\d+)x(\\d+)/?");
    // The test screen's image: a wide screenshot
    private static final int SCREENSHOT_WIDTH = 1280, SCREENSHOT_HEIGHT = 720;
    private static HttpsServer server;

    /** Starts the server once; a server of another run already on the port is used as it is. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        JsonArray wallpapers;
        try (FileReader reader = new FileReader(System.getProperty("standin.data", "stubs/standin/wallpapers.json"))) {
            wallpapers = new Gson().fromJson(reader, JsonArray.class);
        }
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 443)), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/firebase/wallpapers/classWallpaper.php", exchange -> answerWallpapers(exchange, wallpapers));
        server.createContext("/", exchange -> answerImage(exchange, wallpapers));
        server.start();
    }

    // The wallpapers whose category is the query's value, as the API's JSON list
    private static void answerWallpapers(HttpExchange exchange, JsonArray wallpapers) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement wallpaper : wallpapers) {
            if (wallpaper.getAsJsonObject().get("category").getAsString().equals(query.get("value"))) {
                found.add(wallpaper);
            }
        }
        send(exchange, 200, "application/json", found.toString().getBytes(StandardCharsets.UTF_8));
    }

    // /<image_id>/<w>x<h>: an image of that size in the wallpaper's colour; an unknown id is sent
    // on to /source-404, which answers a grey image
    private static void answerImage(HttpExchange exchange, JsonArray wallpapers) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/wp-content/uploads/")) {
            send(exchange, 200, "image/png", png(SCREENSHOT_WIDTH, SCREENSHOT_HEIGHT, Color.DARK_GRAY));
            return;
        }
        if (path.startsWith("/source-404")) {
            send(exchange, 200, "image/png", png(100, 100, Color.GRAY));
            return;
        }
        Matcher matcher = IMAGE_PATH.matcher(path);
        if (!matcher.matches()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (JsonElement element : wallpapers) {
            JsonObject wallpaper = element.getAsJsonObject();
            if (wallpaper.get("image_id").getAsString().equals(matcher.group(1))) {
                send(exchange, 200, "image/png", png(Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)),
                        Color.decode(wallpaper.get("color").getAsString())));
                return;
            }
        }
        exchange.getResponseHeaders().set("Location", "https://" + exchange.getRequestHeaders().getFirst("Host") + "/source-404");
        send(exchange, 302, "text/plain", new byte[0]);
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
