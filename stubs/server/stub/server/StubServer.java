// Stand-in for the app's web server, which can't be had: HTTPS plumbing, forms, JSON and images.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's API on https://localhost:18443 with the state of stubs/server/seed.txt, kept in
 * memory. The key comes from the PKCS12 keystore named by the system property stub.keystore.
 */
public final class StubServer {

    static final int PORT = Integer.getInteger("stub.port", 18443);
    static final String DOMAIN = "https://localhost:" + PORT;
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Path SEED = Path.of("stubs/server/seed.txt");

    /** Form fields the app URL-encodes; all others come raw and are left as they are. */
    private static final Set<String> ENCODED = Set.of("email", "password", "name", "lname", "last_name", "bday",
            "job", "phone", "emphone", "address", "city", "zip", "height", "weight", "className", "classTrainer",
            "trainer", "date", "content", "token", "code");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** The bank and add-card pages: the bank always refuses. */
    private static final String BANK_PAGE = "<!DOCTYPE html><html><head><meta name=\"viewport\" "
            + "content=\"width=device-width\"><title>Bank</title></head><body><p>The bank refused the card.</p>"
            + "<script>window.onload = function () { if (window.payment) "
            + "payment.finish(false, 0, \"REFUSED\", \"refused\"); };</script></body></html>";

    private static HttpsServer server;
    private static ExecutorService pool;

    private StubServer() {
    }

    /** Loads the seed afresh and, unless it already runs, starts the server. */
    public static synchronized void start() {
        try {
            synchronized (Store.class) {
                Store.load(SEED);
                Api.logSeededReservations();
            }
            if (server != null)
                return;
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.createContext("/", StubServer::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("The server stand-in could not start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null)
            return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** Runs the server by hand; needs -Dstub.keystore=... and the project root as working directory. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Server stand-in on " + DOMAIN);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/")) {
                byte[] image;
                synchronized (Store.class) {
                    image = Store.IMAGES.get(path);
                }
                if (image == null && path.endsWith(".png"))
                    image = png(path.hashCode());
                send(ex, image == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                        image == null ? new byte[0] : image);
                return;
            }
            if (path.equals("/subscriptions/payment") || path.equals("/users/cards/add-new-card")) {
                send(ex, 200, "text/html; charset=UTF-8", BANK_PAGE.getBytes(UTF_8));
                return;
            }
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            params.putAll(type != null && type.startsWith("multipart/") ? multipart(body, type)
                    : form(new String(body, ISO_8859_1)));
            Object out;
            synchronized (Store.class) {
                try {
                    out = Api.call(path, params);
                } catch (RuntimeException e) {
                    out = Api.fail("Bad request: " + e);
                }
            }
            if (out == null)
                send(ex, 404, "text/plain", new byte[0]);
            else
                send(ex, 200, "application/json; charset=UTF-8",
                        (out instanceof String ? (String) out : json(out)).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
    }

    /** Splits on & and the first =, decoding only the fields the app encodes. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty())
            return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (ENCODED.contains(key)) {
                try {
                    value = URLDecoder.decode(value, UTF_8);
                } catch (IllegalArgumentException ignored) {
                    // not encoded after all: kept raw
                }
            }
            m.putIfAbsent(key, value);
        }
        return m;
    }

    /** Fields of a multipart body; a file part's bytes are kept as ISO-8859-1 text, its name under "<field>.name". */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find())
                continue;
            String value = part.substring(head + 4);
            m.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            if (name.group(2) != null)
                m.put(name.group(1) + ".name", name.group(2));
        }
        return m;
    }

    /** A map of the given keys and values, in order. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** Maps become objects, collections arrays; numbers, booleans and null as they are, all else strings. */
    static String json(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean)
            return String.valueOf(v);
        StringJoiner j;
        if (v instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                j.add(quote(e.getKey().toString()) + ":" + json(e.getValue()));
        } else if (v instanceof Collection) {
            j = new StringJoiner(",", "[", "]");
            for (Object o : (Collection<?>) v)
                j.add(json(o));
        } else {
            return quote(v.toString());
        }
        return j.toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e)
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.append('"').toString();
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            pixels.write(0);
            for (int x = 0; x < 64; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            pixels.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
