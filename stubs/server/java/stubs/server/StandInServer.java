// Stand-in game server for the app's tests and start command: start/stop, settings, socket transport, handlers.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

/**
 * The game server the app talks to, on loopback: HTTP (start-up config, pictures, uploads, logs; see
 * {@link Http}) on the config URL's port, socket.io on the next port. Its address and keys come from
 * the app's own settings file, so an app started against that file needs nothing else.
 * <p>
 * Tests: {@link #start()} / {@link #stop()}. Alone: {@link #main}. Replies come from handlers per
 * request code ({@link #on}); the lobby's are in {@link Lobby}, the card table's in {@link Table}.
 */
public final class StandInServer {

    /** The hidden strings the app hands Security.decrypt; the settings file gives their values. */
    static final String CONFIG_KEY_NAME = "00421CA405252CA509D286684009A0C362F8FA3F43EAC98F52B8E28EF00888A211CA8193F5D1C4A5E0B9A470EA8C08C9";
    static final String CONFIG_URL_NAME = "A2DE7E0426C0EFC64CB96374C4BA55B74F1B704761B6B4303C335006417F716E1F36B850C708F165DD2BAC17B2126BCF";
    static final String SOCKET_KEY_NAME = "0042043DA659610B33C3C1B772E011CFB4F0E22D243FFA3C9ED8BC5054D5BD9B1750BA5FD43B8D2D5AF633F603DD274E";
    static final String SETTINGS = "com/gardevia/util/security.properties";
    /** JVM-wide (every class loader's copy sees it): set while a copy of this class serves the ports. */
    static final String RUNNING = "standin.running";
    /** How long start() waits for ports that another process (another test run) holds. */
    static final long PORT_WAIT_MILLIS = 600_000;

    // ---- settings of the stand-in (system property at class load, or set the field before the app fetches)
    /** > 0: the config announces maintenance for this many seconds (StartAfterTimer 0): the app opens Maintenance. */
    public static volatile long maintenanceSeconds = Long.getLong("standin.maintenance", 0L);
    /** > 0 (with maintenanceSeconds): maintenance starts in this many seconds; the app goes on and counts down. */
    public static volatile long maintenanceStartSeconds = Long.getLong("standin.maintenanceStart", 0L);
    /** The next N config fetches answer HTTP 500. */
    public static final AtomicInteger configFailures = new AtomicInteger(Integer.getInteger("standin.configFailures", 0));
    /** Socket.io port; 0 = the config URL's port + 1. Read at start. */
    public static volatile int socketPortSetting = Integer.getInteger("standin.socketPort", 0);
    /** How long after the app's PING the keep-alive PONG goes back. */
    public static volatile long pongDelayMillis = Long.getLong("standin.pongDelay", 20_000L);
    /** The config's EXTRAOFFER: the offers of the gold store (its close dialog with the video). */
    public static volatile boolean extraOffer = Boolean.getBoolean("standin.extraOffer");

    /** What start() read and chose; for tests. */
    public static String configUrl, baseUrl, socketUrl;

    static final ObjectMapper JSON = new ObjectMapper();
    static String configKey, socketKey;
    /** Handlers, state and sessions are used under this lock only. */
    static final Object LOCK = new Object();

    /** Answers one request code. */
    public interface Handler {
        void handle(Request r) throws Exception;
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<UUID, Player> sessions = new HashMap<>();
    private static final Set<UUID> pongPending = ConcurrentHashMap.newKeySet();
    private static HttpServer http;
    private static SocketIOServer socket;
    private static ScheduledExecutorService timer;

    private StandInServer() {}

    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("stand-in server: config " + configUrl + ", pictures/uploads " + baseUrl + ", socket.io " + socketUrl);
        new CountDownLatch(1).await();
    }

    /** Starts the server with fresh state; does nothing if it runs. */
    public static synchronized void start() {
        if (http != null)
            return;
        try {
            Properties settings = new Properties();
            InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(SETTINGS);
            try (InputStream s = in != null ? in : Files.newInputStream(Path.of("src/main/resources", SETTINGS))) {
                settings.load(s);
            }
            configKey = setting(settings, CONFIG_KEY_NAME);
            socketKey = setting(settings, SOCKET_KEY_NAME);
            configUrl = setting(settings, CONFIG_URL_NAME);
            URI uri = URI.create(configUrl);
            String host = uri.getHost();
            int port = uri.getPort();
            String basePath = uri.getPath().substring(0, uri.getPath().lastIndexOf('/') + 1);
            baseUrl = uri.getScheme() + "://" + host + ":" + port + basePath;
            int socketPort = socketPortSetting != 0 ? socketPortSetting : port + 1;
            socketUrl = "http://" + host + ":" + socketPort;

            HttpServer server = null;
            long waitEnd = System.currentTimeMillis() + PORT_WAIT_MILLIS;
            boolean waiting = false;
            while (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress(host, port), 0);
                } catch (BindException e) {
                    // Every Robolectric sandbox, and the plain test class loader, has its own copy of this
                    // class: the copy that started first in this JVM serves them all.
                    if (System.getProperty(RUNNING) != null) {
                        System.err.println("stand-in server: " + host + ":" + port + " is taken; using the server already there");
                        return;
                    }
                    // Another process (another test run on this machine) has it: this run's app must not
                    // talk to that server, so wait until it lets the port go.
                    if (System.currentTimeMillis() > waitEnd)
                        throw new IllegalStateException(host + ":" + port + " stays taken by another process", e);
                    if (!waiting)
                        System.err.println("stand-in server: " + host + ":" + port + " is taken by another process; waiting");
                    waiting = true;
                    Thread.sleep(500);
                }
            }
            synchronized (LOCK) {
                players.clear();
                sessions.clear();
                Http.uploads.clear();
                Http.logs.clear();
                Lobby.register();
                Lobby.seed();
                Table.register();
                Social.register();
                Stores.register();
                Modes.register();
                Quests.register();
            }
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stand-in-timer");
                t.setDaemon(true);
                return t;
            });
            socket = socketServer(host, socketPort);
            socket.start();
            server.createContext(basePath, new Http(uri.getPath(), basePath));
            server.start();
            http = server;
            System.setProperty(RUNNING, "true");
        } catch (IOException | InterruptedException e) {
            stop();
            throw new IllegalStateException("stand-in server did not start", e);
        } catch (RuntimeException e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        if (http != null)
            System.clearProperty(RUNNING);
        if (socket != null)
            socket.stop();
        if (http != null)
            http.stop(0);
        if (timer != null)
            timer.shutdownNow();
        socket = null;
        http = null;
        timer = null;
        pongPending.clear();
    }

    /** Sets the handler of request code {@code en} (one per screen's codes, e.g. Lobby.register()). */
    public static void on(String en, Handler handler) {
        handlers.put(en, handler);
    }

    public static Player player(String id) {
        synchronized (LOCK) {
            return players.get(id);
        }
    }

    public static List<Player> players() {
        synchronized (LOCK) {
            return new ArrayList<>(players.values());
        }
    }

    /** A picture the app uploaded (profileUpload), by the path the upload answered; null if none. */
    public static byte[] uploadedPicture(String path) {
        return Http.uploads.get(path);
    }

    /** What the app posted to EXEInsert (exception logs) and trackingpurchase, as "name: body". */
    public static List<String> httpLogs() {
        synchronized (Http.logs) {
            return new ArrayList<>(Http.logs);
        }
    }

    /**
     * For tests: runs request {@code en} with {@code data} (a JSON object) as player {@code p} sends it,
     * for a player with no app (the seeded second player); replies to him go nowhere, pushes to others as usual.
     */
    public static void request(Player p, String en, String data) throws Exception {
        synchronized (LOCK) {
            handlers.get(en).handle(new Request(en, (ObjectNode) JSON.readTree(data), p, null, null));
        }
    }

    static void add(Player p) {
        players.put(p.id, p);
    }

    /** Sends {en, data} on res to the player's connection, if the player is online. */
    public static void push(Player p, String en, JsonNode data) {
        push(p, envelope(en, data));
    }

    /** The same with a whole envelope (for messages with top-level keys besides en and data). */
    public static void push(Player p, ObjectNode envelope) {
        SocketIOClient client = p.client;
        if (client != null)
            client.sendEvent("res", Crypto.encrypt(socketKey, envelope.toString()));
    }

    /** Runs {@code task} under the lock after {@code millis} (table timers, the computer player's moves). */
    static void schedule(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (LOCK) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    System.err.println("stand-in server: a timed task failed");
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** The same to every online player (e.g. MM, maintenance). */
    public static void pushAll(String en, JsonNode data) {
        for (Player p : players())
            push(p, en, data);
    }

    static ObjectNode envelope(String en, JsonNode data) {
        ObjectNode e = JSON.createObjectNode().put("en", en);
        e.set("data", data);
        return e;
    }

    static void bind(SocketIOClient client, Player p) {
        if (p.client != null && p.client != client)
            sessions.remove(p.client.getSessionId());
        sessions.put(client.getSessionId(), p);
        p.client = client;
    }

    private static String setting(Properties settings, String name) {
        String value = settings.getProperty(name);
        if (value == null)
            throw new IllegalStateException(SETTINGS + " has no value for " + name);
        return value.trim();
    }

    private static SocketIOServer socketServer(String host, int port) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        // Long-polling only: the app's client (engine.io 0.6.0) drops now and then a reply that the server sends
        // while the connection is upgraded to websocket.
        config.setTransports(Transport.POLLING);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        SocketIOServer server = new SocketIOServer(config);
        server.addEventListener("req", Object.class, StandInServer::receive);
        server.addEventListener("reqack", Object.class, StandInServer::receive);
        // The app sends PING on connect and after each PONG: answer late, or the two run in a tight loop.
        server.addEventListener("PING", Object.class, (client, arg, ack) -> {
            UUID id = client.getSessionId();
            if (pongPending.add(id))
                timer.schedule(() -> {
                    pongPending.remove(id);
                    if (client.isChannelOpen())
                        client.sendEvent("res", Crypto.encrypt(socketKey,
                                JSON.createObjectNode().put("en", "PONG").put("data", "").toString()));
                }, pongDelayMillis, TimeUnit.MILLISECONDS);
        });
        server.addDisconnectListener(client -> {
            pongPending.remove(client.getSessionId());
            synchronized (LOCK) {
                Player p = sessions.remove(client.getSessionId());
                if (p != null && p.client == client)
                    p.client = null;
            }
        });
        return server;
    }

    private static void receive(SocketIOClient client, Object arg, AckRequest ack) {
        String text = "";
        try {
            text = Crypto.decrypt(socketKey, arg instanceof String ? (String) arg : JSON.writeValueAsString(arg));
            JsonNode message = JSON.readTree(text);
            String en = message.path("en").asText();
            ObjectNode data = message.get("data") instanceof ObjectNode ? (ObjectNode) message.get("data") : JSON.createObjectNode();
            synchronized (LOCK) {
                Request r = new Request(en, data, sessions.get(client.getSessionId()), client, ack);
                Handler handler = handlers.get(en);
                if (handler == null)
                    System.err.println("stand-in server: no handler for " + text);
                else if (r.player == null && !en.equals("SP"))
                    r.error(1001, "Please log in again.");
                else
                    handler.handle(r);
            }
        } catch (Exception e) {
            System.err.println("stand-in server: failed on " + text);
            e.printStackTrace();
        }
    }
}
