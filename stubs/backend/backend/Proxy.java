/*
 * Part of the backend replacement (test code): the setting that points the app at this machine.
 * The app calls fixed addresses (http://app.studio.example:9089/... and other host names); Volley,
 * the xUtils stand-in and Glide all use HttpURLConnection, which honours the JVM's standard proxy
 * properties, so every plain-HTTP request goes to the Backend whatever its host, and no address in
 * the code changes and no host name needs to resolve.
 *
 * Between the two sits a small relay that does what a phone's HTTP stack does with an address:
 * some screens put plain text (Chinese, spaces) into the query, which the JDK's client sends as raw
 * bytes and the JDK's server refuses; the relay percent-encodes them in the request line.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class Proxy {
    private static ServerSocket relay;
    private static volatile int backendPort;

    private Proxy() {
    }

    /** Sends all plain-HTTP traffic of this JVM through the relay to the backend (http.proxyHost/http.proxyPort). */
    public static synchronized void pointAt(Backend b) throws IOException {
        backendPort = b.port();
        if (relay == null) {
            relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> {
                while (true) {
                    Socket client = relay.accept();
                    daemon(() -> relay(client));
                }
            });
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(relay.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.keepAlive", "false");   // one request a connection: only its first line is rewritten
    }

    private static void relay(Socket client) throws IOException {
        try (Socket server = new Socket("127.0.0.1", backendPort); client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
                line.write(c);
            }
            String head = line.toString("ISO-8859-1").trim();
            int start = head.indexOf(' ');
            int end = head.lastIndexOf(" HTTP/");
            StringBuilder out = new StringBuilder(head.substring(0, start + 1));
            for (char ch : head.substring(start + 1, end).trim().toCharArray()) {
                out.append(ch > 0x7e || ch == ' ' ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            OutputStream toServer = server.getOutputStream();
            toServer.write((out + head.substring(end) + "\r\n").getBytes("ISO-8859-1"));
            daemon(() -> in.transferTo(toServer));
            server.getInputStream().transferTo(client.getOutputStream());
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the peer closed the connection
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
