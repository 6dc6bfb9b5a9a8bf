/*
 * Stand-in for the virus database server (virusdb.example), which does not exist here. It serves
 * the files of one folder on a loopback port: a request for
 * http://virusdb.example/antivirus/virusdb/NAME that reaches it through the JVM proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT) gets the file FOLDER/NAME, or 404.
 * Run it with: java stubs/virusdb/VirusDbServer.java FOLDER PORT
 */
package virusdb;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class VirusDbServer {

    /** Serves the folder on the port (0 picks a free one) until the server is stopped. */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/antivirus/virusdb/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
