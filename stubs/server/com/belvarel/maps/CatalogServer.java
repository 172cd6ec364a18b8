// Stand-in for the catalogue server, which can't be had: a small working server on 127.0.0.1 that
// answers every call of Api under /api/v1/, and serves each addon's archive and images. The
// catalogue is InitialContent's addons, 10 a page. Every inform and build-prop upload is recorded
// and printed.
package com.belvarel.maps;

import com.belvarel.maps.Helpers.InitialContent;
import com.belvarel.maps.Models.Config;
import com.belvarel.maps.Models.InitialRequest;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class CatalogServer {
    static final int PER_PAGE = 10;

    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public final Config config = new Config();
    // When not 0, every API call is answered with this status and no body.
    public volatile int failWith = 0;

    private final HttpServer server;
    private final List<ListItem.Addon> catalogue;
    private final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public CatalogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalogue = InitialContent.init().data;

        for (ListItem.Addon addon : catalogue) {
            ListItem.Addon.Image image = new ListItem.Addon.Image();
            image.url = url() + "images/" + addon.id + ".png";
            ListItem.Addon.File file = new ListItem.Addon.File();
            file.url = url() + "files/" + addon.id + ".zip";
            addon.images.add(image);
            addon.files.add(file);
        }

        config.start_delay = 500;
        config.appodeal_key = "appodeal-key";
        config.metrica_key = "metrica-key";
        config.ads.put("data_loaded", "interstitial");
        config.ads.put("on_create", "banner");
        config.ads.put("install_btn_clicked, before_download", "interstitial");

        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();

        if (path.startsWith("/images/")) {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("/files/")) {
            send(exchange, 200, "application/zip", world(path.substring("/files/".length()).replace(".zip", "")));
        } else if (failWith != 0) {
            send(exchange, failWith, "text/plain", new byte[0]);
        } else if (path.equals("/api/v1/initial-request")) {
            InitialRequest<ListItem.Addon> initial = new InitialRequest<>();
            initial.config = config;
            initial.paginated_response = page(1, null);
            json(exchange, initial);
        } else if (path.equals("/api/v1/addons")) {
            record("addons " + exchange.getRequestURI().getRawQuery());
            json(exchange, page(Integer.parseInt(query.get("page")), query.get("query")));
        } else if (path.equals("/api/v1/config")) {
            json(exchange, config);
        } else if (path.equals("/api/v1/inform")) {
            String fields = new String(body, StandardCharsets.UTF_8);
            record("inform " + URLDecoder.decode(fields, "UTF-8"));
            json(exchange, null);
        } else if (path.equals("/api/v1/build-prop")) {
            record("build-prop " + new String(body, StandardCharsets.UTF_8));
            json(exchange, Collections.singletonMap("status", "ok"));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private PaginatedResponse<ListItem.Addon> page(int number, String query) {
        List<ListItem.Addon> found = new ArrayList<>();
        for (ListItem.Addon addon : catalogue) {
            if (query == null || addon.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(addon);
            }
        }

        PaginatedResponse<ListItem.Addon> page = new PaginatedResponse<>();
        page.total = found.size();
        page.per_page = PER_PAGE;
        page.current_page = number;
        page.to = Math.min(number * PER_PAGE, found.size());
        page.data = new ArrayList<>(found.subList(Math.min((number - 1) * PER_PAGE, page.to), page.to));
        return page;
    }

    // An addon's archive: one world folder.
    private byte[] world(String id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("world_" + id + "/"));
            zip.putNextEntry(new ZipEntry("world_" + id + "/levelname.txt"));
            zip.write(("addon " + id).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void record(String request) {
        received.add(request);
        System.out.println("server received: " + request);
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    private void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json", answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
