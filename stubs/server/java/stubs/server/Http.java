// Stand-in game server for the app's tests and start command: its HTTP side (config, pictures, uploads, logs).
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Everything under the HTTP base (config "BU"): GET of the config path answers the start-up config
 * (encrypted as SplashConfigCallback decrypts it); POST profileUpload takes the multipart picture and
 * answers {"path"}; POST EXEInsert / trackingpurchase take the app's logs; any other GET is a picture:
 * an uploaded one by its path, else a placeholder PNG.
 */
final class Http implements HttpHandler {

    /** Uploaded pictures by the path the upload answered (relative to the base, as the app stores it). */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Bodies the app posted to EXEInsert and trackingpurchase, as "name: body". */
    static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    private static byte[] placeholder;
    private final String configPath, basePath;

    Http(String configPath, String basePath) {
        this.configPath = configPath;
        this.basePath = basePath;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String name = path.substring(Math.min(basePath.length(), path.length()));
            boolean post = x.getRequestMethod().equals("POST");
            if (!post && path.equals(configPath)) {
                if (StandInServer.configFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0)
                    send(x, 500, "text/plain", "stand-in: config fetch set to fail".getBytes(StandardCharsets.UTF_8));
                else
                    send(x, 200, "text/plain", Crypto.encrypt(StandInServer.configKey, config().toString())
                            .getBytes(StandardCharsets.UTF_8));
            } else if (post && name.equals("profileUpload")) {
                byte[] image = imagePart(x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody().readAllBytes());
                if (image == null) {
                    send(x, 400, "application/json", "{\"msg\":\"no image part\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String stored = "upload/" + (uploads.size() + 1) + ".jpg";
                    uploads.put(stored, image);
                    send(x, 200, "application/json", StandInServer.JSON.createObjectNode().put("path", stored)
                            .toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (post && (name.equals("EXEInsert") || name.equals("trackingpurchase"))) {
                String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                logs.add(name + ": " + body);
                System.err.println("stand-in server: " + name + " " + body);
                send(x, 200, "application/json", "{\"status\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (!post && name.equals("moregames")) {
                send(x, 200, "application/json", Lobby.moreGames().toString().getBytes(StandardCharsets.UTF_8));
            } else if (!post) {
                byte[] upload = uploads.get(name);
                if (upload != null)
                    send(x, 200, "image/jpeg", upload);
                else
                    send(x, 200, "image/png", placeholder());
            } else {
                send(x, 404, "text/plain", new byte[0]);
            }
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** The start-up config: every key SplashConfigCallback reads, the socket at proto://host:port, BU at the HTTP base. */
    static ObjectNode config() {
        URI socket = URI.create(StandInServer.socketUrl);
        ObjectNode root = StandInServer.JSON.createObjectNode();
        root.put("proto", socket.getScheme()).put("host", socket.getHost()).put("port", String.valueOf(socket.getPort()));
        ObjectNode c = root.putObject("config");
        c.put("isAdsOnButtonClick", false).put("isBannerAds", false).put("DAILYBONUSURL", "").put("TT", 30)
                .put("ADSCOUNT", 0).put("OFFERURL", "").put("ISRATE", false).put("ISFACEBOOK", true)
                .put("NEWPLACEMENT", false).put("TOTALFREEMINI", 3);
        c.putObject("APPUPDATE").put("isforce", false).put("vcode", 1).put("msg", "");
        c.put("BU", StandInServer.baseUrl).put("SOCKETIDEAL", 86400);
        longs(c.putArray("TABLE_SLOT"), 100, 500, 1000, 5000, 10000);
        longs(c.putArray("WR"), 50000, 25000, 10000);
        longs(c.putArray("FC"), Lobby.FRIEND_TIERS);
        longs(c.putArray("FC_b"), Lobby.FRIEND_BONUS);
        longs(c.putArray("day_b"), Lobby.DAY_BONUS);
        longs(c.putArray("spinner"), Lobby.SPINNER_BONUS);
        c.putObject("QuestDataBonus").put("FreeGold", 500).put("FreeGems", 1).put("MiniGame", 1).put("VipPoint", 10);
        c.put("SI", "").put("IB", 500).put("LTIF", 0).put("RB", 500);
        longs(c.putArray("SCR"), 100, 200, 500);
        c.put("StartAfterTimer", StandInServer.maintenanceSeconds > 0 ? StandInServer.maintenanceStartSeconds : 0)
                .put("RemoveAfterTimer", StandInServer.maintenanceSeconds);
        c.put("isSplashAds", false).put("ISTournament", true).put("ISLIVETABLE", true);
        ArrayNode modes = c.putArray("OFFERMODE");
        modes.addObject().put("bv", 500).put("winbv", 900).put("img", "img/mode/1.png").put("mode", 1)
                .put("specialmode", "classic").put("ms", 0).put("point", 100).put("version", 1);
        c.put("SINGALROUND", false);
        ObjectNode point = c.putObject("POINT");
        longs(point.putArray("KNOCK"), 10, 25);
        longs(point.putArray("GIN"), 100, 250);
        c.put("ms", 0).put("LOTTOONOFF", true).put("EXTRAOFFER", StandInServer.extraOffer);
        c.putObject("UPDATEAPP").put("NVCODE", 1).put("DISC", "");
        return root;
    }

    private static void longs(ArrayNode a, long... values) {
        for (long v : values)
            a.add(v);
    }

    /** The bytes of the part named "image" of a multipart/form-data body, or null. */
    static byte[] imagePart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0)
            return null;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextPart = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int end = headersEnd < 0 ? -1 : indexOf(body, nextPart, headersEnd + 4);
            if (end < 0)
                return null;
            String headers = new String(body, at, headersEnd - at, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"image\""))
                return Arrays.copyOfRange(body, headersEnd + 4, end);
            at = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x2E7D32));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0xF5F5F5));
            g.fillOval(16, 8, 32, 32);
            g.fillRect(12, 44, 40, 20);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
