/*
 * Stands in for the level host DownloadUtil names (https://assets.levelhost.example/bubble_shooter/),
 * which can't be reached here. Listens on 127.0.0.1 and serves the files of a folder by the URL paths
 * DownloadUtil builds: jsonLevel/<version>/<index>/Level<n>.json, level index files, videoFile/<type>.mp4.
 * What the folder lacks answers 404. Point a run at it with -Dbubble.levelhost=http://127.0.0.1:<port>/
 */
package com.seldanix.bubble.levelhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelHost {
    /** Paths asked for, with the answer code, e.g. "200 /videoFile/boom.mp4", so a run can show them. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public LevelHost(int port, File folder) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            requests.add((found ? 200 : 404) + " " + path);
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The value for -Dbubble.levelhost. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** args: port (0 picks a free one), folder to serve. */
    public static void main(String[] args) throws IOException {
        LevelHost host = new LevelHost(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("level host at " + host.baseUrl() + " serving " + args[1]);
    }
}
