/*
 * Stand-in for the virus database server (virusdb.example), which does not exist here. It serves
 * the files of one folder over HTTPS on a loopback port: a request for
 * https://virusdb.example/antivirus/virusdb/NAME that reaches it through the JVM proxy settings
 * (https.proxyHost=127.0.0.1, https.proxyPort=PORT) opens a tunnel that it answers itself, with a
 * certificate for virusdb.example that the JDK's keytool makes at start, and gets the file
 * FOLDER/NAME, or 404. A client trusts that certificate through keyStore() (password "virusdb").
 * Run it with: java stubs/virusdb/VirusDbServer.java FOLDER PORT
 */
package virusdb;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class VirusDbServer implements Closeable {
    private static final char[] PASSWORD = "virusdb".toCharArray();

    private final File folder;
    private final File keyStore;
    private final KeyStore keys;
    private final SSLContext tls;
    private final ServerSocket listener;

    private VirusDbServer(File folder, int port) throws IOException, GeneralSecurityException, InterruptedException {
        this.folder = folder;
        keyStore = File.createTempFile("virusdb", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "virusdb", "-keyalg", "RSA", "-dname", "CN=virusdb.example", "-ext", "SAN=dns:virusdb.example",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Serves the folder on the port (0 picks a free one) until the server is closed. */
    public static VirusDbServer start(File folder, int port) throws IOException, GeneralSecurityException, InterruptedException {
        final VirusDbServer server = new VirusDbServer(folder, port);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.listener.isClosed()) {
                    try (Socket socket = server.listener.accept()) {
                        server.serve(socket);
                    } catch (IOException e) {
                        // A client that went away, or the server closed.
                    }
                }
            }
        }, "virusdb").start();
        return server;
    }

    public int port() {
        return listener.getLocalPort();
    }

    public File keyStore() {
        return keyStore;
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext clientContext() throws GeneralSecurityException {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    @Override
    public void close() throws IOException {
        listener.close();
    }

    /** Answers the proxy request (CONNECT virusdb.example:443), then one GET inside the tunnel. */
    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        // The CONNECT line is read and then dropped, so a tunnel to any host and port is answered
        // here with the virusdb.example certificate, whereas an HTTPS proxy following the CONNECT
        // method of HTTP opens a connection onward to the host that the request names.
        readHead(socket.getInputStream());
        socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
        tunnel.setUseClientMode(false);
        // Each tunnel carries exactly one request and is then closed with Connection: close,
        // whereas HTTP/1.1 keeps connections open by default for further requests. The method and
        // headers are never checked, so any request line is answered as if it were a GET.
        String path = readHead(tunnel.getInputStream()).split(" ")[1];
        File file = new File(folder, new File(path).getName());
        boolean found = path.startsWith("/antivirus/virusdb/") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        OutputStream out = tunnel.getOutputStream();
        out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        tunnel.close();
    }

    /** Reads a request's head up to its blank line and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) break;
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0];
    }

    public static void main(String[] args) throws Exception {
        VirusDbServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.port() + ", certificate in " + server.keyStore());
    }
}
