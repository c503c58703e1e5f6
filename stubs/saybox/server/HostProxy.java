// Stand-in for the network between the app and the other servers its code names by address
// (wallet-api.example, wallet.example, api.chatservice.example, qr-login.example, pay.example, the
// storage services' upload and download hosts): those services are hosted and can't be had here.
// The runtime's proxy settings (https.proxyHost/https.proxyPort, http.proxyHost/http.proxyPort; see
// the README) send every request for them to this proxy on loopback. A `CONNECT host:443` is
// answered "200 Connection established" and the socket then speaks TLS as that host, with the
// keytool-made certificate in the key store that javax.net.ssl.trustStore names (the client trusts
// that same store); only the hosts the certificate names are accepted. A plain-http request is taken
// as it comes. Either way the request goes to the app-server stand-in on loopback, which routes by its
// Host header (see AppServer): nothing is ever forwarded to the host the request names.
package saybox.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class HostProxy {
    private final ServerSocket serverSocket;
    private final SSLContext tls;
    private final Set<String> hosts = new HashSet<>();
    /** The port of the app-server stand-in it hands requests to. */
    private final int target;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<>());

    private HostProxy(int port, int target) throws IOException {
        this.target = target;
        try {
            String password = System.getProperty("javax.net.ssl.trustStorePassword", "");
            KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password.toCharArray());
            }
            for (String alias : Collections.list(keys.aliases())) {
                X509Certificate cert = (X509Certificate) keys.getCertificate(alias);
                if (cert != null && cert.getSubjectAlternativeNames() != null) {
                    for (List<?> name : cert.getSubjectAlternativeNames()) {
                        hosts.add(String.valueOf(name.get(1)));
                    }
                }
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("the stand-in hosts' key store can't be read", e);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "host-proxy");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Starts a proxy on the port the https.proxyPort setting names that hands what it takes to the
     * app-server stand-in on this port; null without the setting.
     */
    static HostProxy start(int target) throws IOException {
        Integer port = Integer.getInteger("https.proxyPort");
        return port == null ? null : new HostProxy(port, target);
    }

    /** Closes the port and every connection, so the next server's proxy can take the port. */
    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open.toArray(new Socket[0])) {
            close(s);
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                open.add(client);
                Thread t = new Thread(() -> serve(client), "host-proxy-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String first = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            String[] parts = first.split(" ");
            Socket from = client;
            if (parts.length > 1 && "CONNECT".equals(parts[0])) {
                String host = parts[1].replaceFirst(":\\d+$", "");
                OutputStream out = client.getOutputStream();
                if (!hosts.contains(host)) {
                    out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    close(client);
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, 443, true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                open.remove(client);
                open.add(secure);
                from = secure;
                head = new byte[0];
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), target);
            open.add(server);
            server.getOutputStream().write(head);
            pipe(from, server);
        } catch (IOException e) {
            close(client);
        }
    }

    /** The request line and headers, read byte by byte so nothing after them is taken. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        for (int b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
            head.write(b);
            last = last << 8 | b;
        }
        return head.toByteArray();
    }

    /** Copies both ways until either side ends, then closes both. */
    private void pipe(Socket a, Socket b) {
        Thread t = new Thread(() -> copy(b, a), "host-proxy-reply");
        t.setDaemon(true);
        t.start();
        copy(a, b);
    }

    private void copy(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        close(from);
        close(to);
    }

    private void close(Socket s) {
        open.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
