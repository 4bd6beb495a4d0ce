// Stand-in for the app's servers (feed, news, images, config, ads, push, tracker, pages): one local
// HTTP proxy that answers every host the app calls from the data set in stubs/standin/data.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for every server the app calls (feed, news, flag images, external config, ads, push,
 * tracker, about/FAQ/privacy pages). It is an HTTP/1.1 proxy on one port: it takes absolute-form
 * requests ("GET http://host/path") and CONNECT tunnels (answered with TLS under the key in the
 * javax.net.ssl.trustStore file), and answers each request by the first label of its host.
 */
public final class Server {

    private final ServerSocket socket;
    private final Thread accept;
    private final SSLSocketFactory tls;
    private final Feed feed;
    private final Hosts hosts;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private Server(int port, File data) throws IOException {
        feed = new Feed(data);
        hosts = new Hosts(data);
        tls = tls();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accept = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "standin");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the stand-in servers on the port (0 picks a free one), with the data set of
     * stubs/standin/data under the working directory.
     */
    public static Server start(int port) throws IOException {
        return new Server(port, new File("stubs/standin/data"));
    }

    public int port() {
        return socket.getLocalPort();
    }

    /**
     * The URLs asked so far (host, path and query), oldest first.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Stops taking connections. It returns once the accept thread has left: until then the closed
     * socket may still accept one, as the JDK closes it only when the blocked accept returns.
     */
    public void stop() {
        try {
            socket.close();
            accept.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /**
     * The lines the tracker host has received so far, in order.
     */
    public List<String> tracked() {
        return hosts.tracked();
    }

    /**
     * Points this JVM's http:// and https:// requests at this server.
     */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
    }

    /**
     * The matches ("pid-eid") the push host holds for a device token.
     */
    public Set<String> subscriptions(String token) {
        return hosts.subscriptions(token);
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in servers on 127.0.0.1:" + server.port());
        Thread.sleep(Long.MAX_VALUE);
    }

    private static SSLSocketFactory tls() {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            System.err.println("standin: no TLS key in " + file + ", https:// is not answered (" + e + ")");
            return null;
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "standin-" + client.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket client) {
        Socket current = client;
        try {
            client.setSoTimeout(60000);
            Request request = Request.read(new BufferedInputStream(client.getInputStream()), null);
            if (request != null && "CONNECT".equals(request.method)) {
                OutputStream out = client.getOutputStream();
                if (tls == null) {
                    out.write("HTTP/1.1 502 No TLS key\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Every CONNECT tunnel is answered with the one key from the key store file,
                // whatever host it names, whereas a real host presents its own certificate; if
                // that file failed to load, the tunnel is refused with 502 instead.
                SSLSocket tunnel = (SSLSocket) tls.createSocket(client, request.host, client.getPort(), true);
                tunnel.setUseClientMode(false);
                current = tunnel;
                request = Request.read(new BufferedInputStream(tunnel.getInputStream()), request.host);
            }
            if (request != null) {
                reply(current.getOutputStream(), answer(request));
            }
        } catch (Exception e) {
            System.err.println("standin: " + e);
        } finally {
            try {
                current.close();
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Response answer(Request request) throws Exception {
        requests.add(request.url);
        String label = request.host.contains(".") ? request.host.substring(0, request.host.indexOf('.')) : request.host;
        switch (label) {
            case "api":
                return feed.answer(request);
            case "news":
                return hosts.news(request);
            case "edge":
                return hosts.image(request.path);
            case "cfg":
                return hosts.config(request);
            case "ads":
                return hosts.ads(request);
            case "push-android":
                return hosts.push(request);
            case "tracker":
                return hosts.tracker(request);
            case "cdn1":
                return hosts.page(request);
            default:
                return Response.NOT_FOUND;
        }
    }

    private static void reply(OutputStream out, Response response) throws IOException {
        // Each connection serves a single request and closes, and every status other than 200 gets
        // the reason phrase Error.
        String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error")
                + "\r\nContent-Type: " + response.type
                + "\r\nContent-Length: " + response.body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    /**
     * One request: the host (from the absolute URL, the CONNECT target, the tunnel or the Host
     * header), the path, the query parameters and the body (gunzipped when sent gzip'd).
     */
    static final class Request {
        String method;
        String host;
        String url;
        String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in, String tunnelHost) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            Request request = new Request();
            request.method = parts[0];
            String target = parts[1];
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                request.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            if (target.startsWith("http://") || target.startsWith("https://")) {
                target = target.substring(target.indexOf("//") + 2);
                int slash = target.indexOf('/');
                request.host = slash < 0 ? target : target.substring(0, slash);
                target = slash < 0 ? "/" : target.substring(slash);
            } else if ("CONNECT".equals(request.method)) {
                request.host = target;
            } else {
                request.host = tunnelHost != null ? tunnelHost : request.headers.get("host");
            }
            request.host = request.host == null ? "" : request.host.replaceAll(":\\d+$", "");
            request.url = request.host + target;
            int mark = target.indexOf('?');
            request.path = mark < 0 ? target : target.substring(0, mark);
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        request.query.put(pair.substring(0, equals), pair.substring(equals + 1));
                    }
                }
            }
            // Only a body with a Content-Length header is read, so a request sent with chunked
            // transfer encoding, which HTTP/1.1 servers must accept, is left with an empty body
            // here.
            String length = request.headers.get("content-length");
            if (length != null) {
                request.body = new byte[Integer.parseInt(length)];
                for (int read = 0; read < request.body.length; ) {
                    int n = in.read(request.body, read, request.body.length - read);
                    if (n < 0) {
                        throw new IOException("short body");
                    }
                    read += n;
                }
                if ("gzip".equalsIgnoreCase(request.headers.get("content-encoding"))) {
                    request.body = readAll(new GZIPInputStream(new ByteArrayInputStream(request.body)));
                }
            }
            return request;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private static String line(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    return line.length() == 0 ? null : line.toString();
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static final class Response {
        static final Response NOT_FOUND = new Response(404, "text/plain", new byte[0]);

        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response text(int status, String type, String body) {
            return new Response(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }
}
