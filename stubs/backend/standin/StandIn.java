// Stand-in back end for the trading app: one small JDK-only program that plays every outside
// service the app talks to, on 127.0.0.1 only. HTTP (one port, paths differ): the middleware
// <mid>/api, captcha and uploads; the MIS-Adapter; the admin host; the file host; PingAn's biap.
// TCP: the market socket. Its state lives in memory, seeded from /standin/seed.json; answers are
// computed from that state and the request (README names what is made up instead).
//
// Start alone:  javac -d /tmp/be $(find stubs/backend -name '*.java') && java -cp /tmp/be:stubs/backend standin.StandIn
// In tests:     StandIn s = StandIn.start(18080, 18090); ... s.state() ...; s.stop();
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandIn {
    /** The seeded account a person or a test logs in with (login password, funds password). */
    public static final String ACCOUNT = "13800000001", PASSWORD = "123456", FUNDS_PASSWORD = "123456";
    public static final int HTTP_PORT = 18080, SOCKET_PORT = 18090;

    private final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Market market;

    private StandIn(int httpPort, int socketPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = State.load();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
        http.createContext("/", new Web(state, new Api(state, "http://127.0.0.1:" + httpPort)));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        market = new Market(state, socketPort);
    }

    /** Starts the back end on 127.0.0.1 (HTTP on httpPort, market socket on socketPort). */
    public static StandIn start(int httpPort, int socketPort) {
        try {
            return new StandIn(httpPort, socketPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        market.stop();
    }

    /** Closes the market socket's client connections, as a server restart would; it keeps listening. */
    public void dropMarketConnections() throws IOException {
        market.drop();
    }

    /** What the back end holds: accounts, orders, positions, quotes, listings, uploads. */
    public State state() {
        return state;
    }

    /** The last SMS code "sent" to phone (also printed on stdout), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The text of the captcha image behind a CAPTCHA_TOKEN, or null. */
    public String captchaText(String token) {
        synchronized (state) {
            return state.captchas.get(token);
        }
    }

    /** DER of the publisher's release certificate: the signer of the update APKs it serves. */
    public byte[] releaseCertificate() {
        return Release.certificate();
    }

    /** Publishes an app version: MO0024 then offers it, and its APK is served at /app/mit_atrade-<version>.apk. */
    @SuppressWarnings("unchecked")
    public void publishVersion(String version) {
        synchronized (state) {
            Map<String, Object> v = (Map<String, Object>) state.seed.get("appVersion");
            v.put("version", version);
            v.put("file", "/app/mit_atrade-" + version + ".apk");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : SOCKET_PORT;
        start(httpPort, socketPort);
        System.out.println("[standin] HTTP on http://127.0.0.1:" + httpPort + " (middleware " + Web.MID + "/api, /MIS-Adapter/, /app/, /fileServer/, /biap/)");
        System.out.println("[standin] market socket on 127.0.0.1:" + socketPort);
        System.out.println("[standin] account " + ACCOUNT + ", password " + PASSWORD + ", funds password " + FUNDS_PASSWORD
                + " (SMS codes are printed here)");
        Thread.currentThread().join();
    }
}
