/*
 * Stand-in for the game's score server, for trying score submission on this machine. It is not
 * the real server: it keeps the scores of one run in memory and answers a submission with its
 * rank among them.
 *
 * Start: java stubs/ScoreServer.java [port]   (port 8240 by default, the JAD's Score-URL)
 * Takes: GET /score?name=NAME&score=N
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer {
    private final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8240);
    }

    public static HttpServer start(int port) throws IOException {
        ScoreServer server = new ScoreServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/score", server::submit);
        http.start();
        System.out.println("Score server on port " + http.getAddress().getPort());
        return http;
    }

    private void submit(HttpExchange exchange) throws IOException {
        String name = null;
        Integer score = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("name")) {
                name = value;
            } else if (key.equals("score")) {
                try {
                    score = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    score = null;
                }
            }
        }
        String answer;
        int status;
        if (name == null || score == null) {
            status = 400;
            answer = "Give name and score";
        } else {
            int rank;
            synchronized (scores) {
                scores.add(score);
                rank = 1;
                for (int other : scores) {
                    if (other > score) {
                        rank++;
                    }
                }
                answer = name + ": rank " + rank + " of " + scores.size();
            }
            status = 200;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
