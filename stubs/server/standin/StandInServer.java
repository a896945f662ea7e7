package standin;

import app.bridge.Purpose;
import app.device.PasswordCipher;
import app.device.ShareUrls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, on 127.0.0.1 only: the bridge's probe (GET /bridge/PURPOSE answers a
 * FinalPath), the programme data (/data/szzd.json, dated today and tomorrow), its images, the media
 * (any name the data lists, served from the one sample file), the update file (/app/PAGEID) and the
 * form (POST /st/..., encrypted with PasswordCipher: submit stores a record and answers its query
 * number, a query answers a certificate image drawn from the stored record).
 * Signed names (name_TAIL.ext) are checked the way ShareUrls.buildPageUrl signs them.
 */
public class StandInServer {
    public static final int PORT = 18321;
    static final String FORM_KEY = "613505de1d428f2040e1001cf63a653d";
    private static final String PAGE_KEY =
            "1028a4b2bd2552e96db350a1c172c1bdef1f63d8d532202c55f8cc1182cdb0d0dd104824d613f0f3b50573bcd3";
    private static final Pattern SIGNED = Pattern.compile("(.+)_([0-9a-f]{1,8})(\\..*)?");

    private final File dataDir;
    private final HttpServer server;
    private final Map<String, String> records = new LinkedHashMap<>();
    private int nextNumber = 20260001;
    /** The version that the programme data announces; a test may set it. */
    public volatile String newVersion = "1.0.2026121801";
    /** When false, /data/szzd.json fails (a test of the retry). */
    public volatile boolean dataAvailable = true;
    /** When false, no probe answers (a test of the no-route path). */
    public volatile boolean bridgeAvailable = true;
    /** The requests answered, as "METHOD /path" (a test sees what the app asked for). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** When false, the probe for FOR_QRCODE alone gets no answer (a test of the share tab without a domain). */
    public volatile boolean qrcodeRouteAvailable = true;

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(new File(args.length > 0 ? args[0] : "stubs/data")).start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            if (path.startsWith("/bridge/")) bridge(exchange, path.substring(8));
            else if (path.startsWith("/st/") && "POST".equals(exchange.getRequestMethod())) form(exchange);
            else if (path.equals("/data/szzd.json")) programme(exchange);
            else file(exchange, path);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void bridge(HttpExchange exchange, String purpose) throws IOException {
        if (!bridgeAvailable || (!qrcodeRouteAvailable && purpose.equals(Purpose.FOR_QRCODE.name()))) {
            send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        String base = "http://127.0.0.1:" + PORT;
        JsonObject route = new JsonObject();
        route.addProperty("name", "本机");
        route.addProperty("number", Purpose.valueOf(purpose).ordinal() + 1);
        route.addProperty("source", "SRC_LOCAL");
        switch (Purpose.valueOf(purpose)) {
            case FOR_BROWSER:
                route.addProperty("path", base + "/data/szzd.json");
                route.addProperty("url", base + "/st/");
                break;
            case FOR_MEDIA:
                route.addProperty("path", base + "/media");
                route.addProperty("url", base + "/live");
                break;
            default:
                route.addProperty("path", "127.0.0.1:" + PORT);
                route.addProperty("url", base + "/app");
        }
        sendJson(exchange, route.toString());
    }

    private String programmeText() throws IOException {
        LocalDate today = LocalDate.now();
        return new String(Files.readAllBytes(new File(dataDir, "szzd.json").toPath()), StandardCharsets.UTF_8)
                .replace("{TODAY}", today.toString())
                .replace("{TOMORROW}", today.plusDays(1).toString())
                .replace("{NEW_VERSION}", newVersion);
    }

    private void programme(HttpExchange exchange) throws IOException {
        if (!dataAvailable) send(exchange, 500, "text/plain", new byte[0]);
        else sendJson(exchange, programmeText());
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        String dir = path.substring(0, path.lastIndexOf('/'));
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher signed = SIGNED.matcher(name);
        if (signed.matches()) {
            String ext = signed.group(3) == null ? "" : signed.group(3);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String page = "/" + signed.group(1) + ext;
            if (!ShareUrls.INSTANCE.md5Tail(host + dir + page + PAGE_KEY, 8).equals(signed.group(2))) {
                send(exchange, 403, "text/plain", new byte[0]);
                return;
            }
            name = page.substring(1);
        }
        File file = new File(new File(dataDir, "files"), name);
        if (dir.equals("/app")) {
            sendOrHead(exchange, "application/vnd.android.package-archive",
                    ("update " + name + " " + newVersion).getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile() && name.endsWith(".png")) {
            sendOrHead(exchange, "image/png", Files.readAllBytes(file.toPath()));
        } else if (!name.isEmpty() && programmeText().contains("\"" + name + "\"")) {
            sendOrHead(exchange, "audio/wav", Files.readAllBytes(new File(dataDir, "files/sample.wav").toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = "";
        for (String field : body.split("&")) {
            if (field.startsWith("data=")) data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
        }
        JsonObject request = new Gson().fromJson(PasswordCipher.INSTANCE.decryptLogged(FORM_KEY, data), JsonObject.class);
        JsonObject answer = new JsonObject();
        synchronized (records) {
            if (request.has("name")) {
                String number = String.valueOf(nextNumber++);
                records.put(number, request.toString());
                answer.addProperty("result", "0");
                answer.addProperty("message", number);
            } else {
                String record = records.get(request.get("smnumber").getAsString());
                answer.addProperty("result", record == null ? "1" : "0");
                answer.addProperty("message", record == null ? "查无此号" : certificate(record));
            }
        }
        send(exchange, 200, "text/plain",
                PasswordCipher.INSTANCE.encryptVariant(FORM_KEY, ascii(answer.toString())).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON with each non-ASCII character as \\uXXXX: the cipher carries one byte a character. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return out.toString();
    }

    /** A JPEG certificate with the record's name and subject, Base64-encoded. */
    private String certificate(String record) throws IOException {
        JsonObject fields = new Gson().fromJson(record, JsonObject.class);
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(250, 240, 210));
        g.fillRect(0, 0, 320, 200);
        g.setColor(new Color(150, 20, 20));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        g.drawString("Certificate", 100, 40);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString(URLDecoder.decode(fields.get("name").getAsString(), StandardCharsets.UTF_8), 40, 100);
        g.drawString(URLDecoder.decode(fields.get("subject").getAsString(), StandardCharsets.UTF_8), 40, 130);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void sendOrHead(HttpExchange exchange, String type, byte[] body) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, -1);
        } else {
            send(exchange, 200, type, body);
        }
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
