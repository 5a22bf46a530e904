/*
 * Part of the backend replacement (test code): the setting that points the app at this machine.
 * The app calls fixed addresses (http://app.studio.example:9089/... and other host names); Volley,
 * the xUtils stand-in and Glide all use HttpURLConnection, which honours the JVM's standard proxy
 * properties, so every plain-HTTP request goes to the Backend whatever its host, and no address in
 * the code changes and no host name needs to resolve.
 */
package backend;

public final class Proxy {
    private Proxy() {
    }

    /** Sends all plain-HTTP traffic of this JVM through the backend (http.proxyHost/http.proxyPort). */
    public static void pointAt(Backend b) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        System.setProperty("http.nonProxyHosts", "");
    }
}
