// Stand-in for the two web servers the app calls, which can't be reached here: the ad-config server
// (POST /addmob_admin/api.php) and the catalog server (POST /desi_girl/alltattoo.php and the pictures
// its lists name). JDK only; it listens on a free port of this machine's loopback address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {
    private final HttpServer server;
    private final Properties adConfig = new Properties();
    private final Path pictures;

    /** adConfig: a properties file from package name to its JSON answer; data: holds pictures/KEY/*.png. */
    public StubServer(Path adConfigFile, Path data) throws IOException {
        try (Reader reader = Files.newBufferedReader(adConfigFile, StandardCharsets.UTF_8)) {
            adConfig.load(reader);
        }
        pictures = data.resolve("pictures").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/addmob_admin/api.php", this::adConfig);
        server.createContext("/desi_girl/alltattoo.php", this::catalog);
        server.createContext("/pictures/", this::picture);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void adConfig(HttpExchange exchange) throws IOException {
        String packageName = null;
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("package_name")) {
                packageName = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        String answer = packageName == null ? null : adConfig.getProperty(packageName);
        if (answer == null) {
            send(exchange, 404, "application/json", "{\"error\":\"unknown package\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Each folder under pictures/ is a key whose value is the sorted list of its files' URLs. */
    private void catalog(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        StringBuilder json = new StringBuilder("{");
        for (Path folder : list(pictures)) {
            json.append(json.length() > 1 ? "," : "").append('"').append(folder.getFileName()).append("\":[");
            List<Path> files = list(folder);
            for (int i = 0; i < files.size(); i++) {
                json.append(i > 0 ? "," : "").append('"').append(url()).append("/pictures/")
                        .append(folder.getFileName()).append('/').append(files.get(i).getFileName()).append('"');
            }
            json.append(']');
        }
        send(exchange, 200, "application/json", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    private void picture(HttpExchange exchange) throws IOException {
        Path file = pictures.resolve(exchange.getRequestURI().getPath().substring("/pictures/".length())).normalize();
        if (file.startsWith(pictures) && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<Path> list(Path folder) throws IOException {
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.sorted().collect(Collectors.toList());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
